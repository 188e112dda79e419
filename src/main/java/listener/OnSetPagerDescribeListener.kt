package listener

/**
 * Told the page description a hosted page (a Flutter page) gives itself.
 */
interface OnSetPagerDescribeListener {
    fun onSetPagerDescribe(describe: String)
}
