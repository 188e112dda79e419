/*
 * Receives the LocalMedia whose thumbnail was tapped in PhotoAlbumAdapter.
 */
package app.photo

import com.luck.picture.lib.entity.LocalMedia

interface PhotoAlbumItemListener {
    /**
     * 图片点击
     */
    fun onPhotoAlbumItem(item: LocalMedia)
}
