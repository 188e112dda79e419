package listener

/**
 * Told which item of a list was clicked, with its position.
 */
interface ItemClickListener<T> {
    fun onItemClick(position: Int, data: T)
}
