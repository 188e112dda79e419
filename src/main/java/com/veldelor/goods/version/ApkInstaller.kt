package com.veldelor.goods.version

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.veldelor.goods.util.FileProviderConfig
import java.io.File

/**
 * Hands a downloaded APK to the system installer.
 */
object ApkInstaller {

    /** A null context or a missing file starts nothing. */
    fun install(context: Context?, filePath: String) {
        if (context == null) return
        val file = File(filePath)
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, FileProviderConfig.apkFileProviderAuthority, file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
