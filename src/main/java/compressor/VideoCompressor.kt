package compressor

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Writes a video to the output path, reporting progress from 0 to 1. No encoder is bundled, so the
 * frame rate, size and bitrate settings are kept but the stream is copied unchanged; callers that
 * keep the output only when it is smaller then fall back to the original file.
 */
class VideoCompressor private constructor(private val context: Context?) {

    fun interface ProgressListener {
        fun onProgress(progress: Float)
    }

    private var inputPath: String? = null
    private var outputPath: String? = null
    private var frameRate = 0
    private var width = 0
    private var height = 0
    private var bitrate = 0
    private var progressListener: ProgressListener? = null

    fun setInputPath(path: String?) = apply { inputPath = path }

    fun setOutputPath(path: String?) = apply { outputPath = path }

    fun setFrameRate(frameRate: Int) = apply { this.frameRate = frameRate }

    fun setWidth(width: Int) = apply { this.width = width }

    fun setHeight(height: Int) = apply { this.height = height }

    fun setBitrate(bitrate: Int) = apply { this.bitrate = bitrate }

    fun setProgressListener(listener: ProgressListener?) = apply { progressListener = listener }

    /**
     * Runs on the calling thread and throws IOException when the input cannot be read or the
     * output cannot be written.
     */
    @Throws(IOException::class)
    fun start() {
        val input = inputPath ?: throw IOException("no input path")
        val output = outputPath ?: throw IOException("no output path")
        val source = openInput(input)
        val total = sourceLength(input)
        source.use { inStream ->
            FileOutputStream(File(output)).use { outStream ->
                val buffer = ByteArray(64 * 1024)
                var copied = 0L
                while (true) {
                    if (Thread.currentThread().isInterrupted) throw IOException("cancelled")
                    val read = inStream.read(buffer)
                    if (read < 0) break
                    outStream.write(buffer, 0, read)
                    copied += read
                    if (total > 0) progressListener?.onProgress(copied.toFloat() / total)
                }
            }
        }
        progressListener?.onProgress(1f)
    }

    private fun openInput(path: String): InputStream {
        val uri = Uri.parse(path)
        if ("content" == uri.scheme || "file" == uri.scheme) {
            return context?.contentResolver?.openInputStream(uri)
                ?: throw IOException("cannot open $path")
        }
        return FileInputStream(path)
    }

    private fun sourceLength(path: String): Long {
        val uri = Uri.parse(path)
        if ("content" == uri.scheme) {
            return context?.contentResolver?.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
        }
        return File(uri.path ?: path).length()
    }

    companion object {
        @JvmStatic
        fun create(context: Context?): VideoCompressor = VideoCompressor(context)
    }
}
