package app.photo

/**
 * PhotoAlbumTouchHelper passes the start height minus the final height, and then the final height.
 */
interface TouchUpListener {
    /**
     * 最终高度
     * 是否 设置最大或最小  需要自行处理
     */
    fun onTouchUp(offsetHeight: Float, realHeight: Int)
}
