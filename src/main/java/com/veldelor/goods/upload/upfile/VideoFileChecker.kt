/*
 * Classifies a path as video by a lowercase suffix. Matching is case-sensitive, so ".MP4" is not
 * recognized, and an empty path returns false.
 */
package com.veldelor.goods.upload.upfile

import android.text.TextUtils

object VideoFileChecker {
    fun isVideoPath(path: String): Boolean {
        if (TextUtils.isEmpty(path))
            return false
        return path.endsWith(".mp4") ||
                path.endsWith(".avi") ||
                path.endsWith(".quicktime") ||
                path.endsWith(".mov") ||
                path.endsWith(".mkv") ||
                path.endsWith(".flv") ||
                path.endsWith(".webm") ||
                path.endsWith(".rmvb")
    }
}
