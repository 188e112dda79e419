/*
 * Receives the LocalMediaFolder whose row was tapped in PhotoFolderAdapter.
 */
package app.photo

import com.luck.picture.lib.entity.LocalMediaFolder

interface PhotoFolderSelectListener {
    /**
     * 图片文件夹点击
     */
    fun onPhotoFolderSelectCall(folder: LocalMediaFolder)
}
