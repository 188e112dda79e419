package adapter

/**
 * A list item that names its own view type, for adapters with several item layouts.
 */
interface ItemTypeProvider {
    fun getItemType(): Int
}
