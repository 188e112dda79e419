package media

import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity

/**
 * Finds the newest image in the device gallery: its file path and the time it was added (seconds).
 */
class RecentImageDetector private constructor() {

    companion object {
        private val instance = RecentImageDetector()

        @JvmStatic
        fun getInstance(): RecentImageDetector = instance
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Queries off the main thread and answers on it; null when there is no image or the query fails.
     */
    fun queryLatestImage(activity: FragmentActivity, callback: (Pair<String, Long>?) -> Unit) {
        val resolver = activity.applicationContext.contentResolver
        Thread {
            var result: Pair<String, Long>? = null
            try {
                resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED),
                    null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val path = cursor.getString(0)
                        if (!path.isNullOrEmpty()) {
                            result = Pair(path, cursor.getLong(1))
                        }
                    }
                }
            } catch (e: Exception) {
                result = null
            }
            val data = result
            mainHandler.post { callback(data) }
        }.start()
    }
}
