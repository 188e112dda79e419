package com.veldelor.goods.ui.activity.setting

import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.app.AppEnv

/**
 * Shows the installed app's package, version and the environment it runs against.
 */
class AppInfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "App信息"
        val info = packageManager.getPackageInfo(packageName, 0)
        @Suppress("DEPRECATION")
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        val tv = TextView(this)
        val padding = (16 * resources.displayMetrics.density).toInt()
        tv.setPadding(padding, padding, padding, padding)
        tv.setTextIsSelectable(true)
        tv.text = "包名：" + packageName +
            "\n版本名：" + info.versionName +
            "\n版本号：" + versionCode +
            "\n环境：" + AppEnv.getEnvironmentName()
        setContentView(tv)
    }
}
