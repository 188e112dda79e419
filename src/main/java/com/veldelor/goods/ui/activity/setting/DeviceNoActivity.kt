package com.veldelor.goods.ui.activity.setting

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.app.AppConfig

/**
 * Shows the device number the app reports, selectable so it can be copied.
 */
class DeviceNoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "设备号管理"
        val tv = TextView(this)
        val padding = (16 * resources.displayMetrics.density).toInt()
        tv.setPadding(padding, padding, padding, padding)
        tv.setTextIsSelectable(true)
        tv.text = "设备号：" + (AppConfig.getDeviceNo() ?: "")
        setContentView(tv)
    }
}
