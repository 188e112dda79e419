/*
 * Single-method callback that delivers a list of LocalMedia entries through onResult.
 */
package app.media

import com.luck.picture.lib.entity.LocalMedia

interface MediaListCallback {
    fun onResult(list: List<LocalMedia>)
}
