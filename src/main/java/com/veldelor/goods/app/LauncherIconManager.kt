/*
 * Switches which launcher alias of the app is shown by enabling one activity-alias component and
 * disabling the others through PackageManager. Full alias names are built lazily from the package
 * name, and the last enabled name is kept in AppSharePreference. applyPendingAlias runs a queued
 * switch once and then clears it.
 */
package com.veldelor.goods.app

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils

/**
 *  设置桌面图标的对应aliasName辅助工具
 */
object LauncherIconManager {

    /**
     * 所有ActivityAlias 包括包名
     */
    private val allAliasNames: ArrayList<String> = ArrayList()

    /**
     * 目前是 图标资源名-Activity简名
     */
    private val aliasIconMap = HashMap<String?, String>()

    private const val defaultAlias = ".DefaultAliasActivity"
    private const val alias1 = ".Alias1Activity"
    private const val alias2 = ".Alias2Activity"

    /**
     * 待切换的图标别名
     */
    private var pendingAlias = ""

    init {
        aliasIconMap["WarehouseAppIcon"] = defaultAlias
        aliasIconMap["DefaultAppIcon"] = alias1
    }

    private fun getCurrentAlias(): String {
        return AppSharePreference.getKey("current_alias_name")
    }

    private fun initAliasNames() {
        // Filled once; later calls reuse the three names, so the package name is read only on the
        // first switch.
        if (allAliasNames.isNotEmpty()) return

        val context: Context = AppApplication.getInstance().applicationContext
        allAliasNames.add(context.packageName + defaultAlias)
        allAliasNames.add(context.packageName + alias1)
        allAliasNames.add(context.packageName + alias2)
    }

    private fun saveCurrentAlias(aliasName: String?) {
        aliasName?.let {
            AppSharePreference.setKey("current_alias_name", it)
        }
    }

    private fun switchAlias(alias: String) {

        //Android Q 以下版本不支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return

        initAliasNames()
        val context: Context = AppApplication.getInstance().applicationContext
        val packageManager = context.packageManager

        for (aliasName in allAliasNames) {
            // Matching is by substring of the full name. For ".Alias1Activity" in package p,
            // p.Alias1Activity is enabled while p.DefaultAliasActivity and p.Alias2Activity are
            // disabled.
            if (aliasName.contains(alias)) {
                //以前的图标不一样，更换显示信息
                if (getCurrentAlias() != aliasName) {
                    //开启新的图标显示
                    val componentName = ComponentName(context, aliasName)
                    // The new name is saved before it is enabled, and enabling is skipped when the
                    // saved name already equals it. The other aliases are disabled on every call
                    // regardless.
                    saveCurrentAlias(aliasName)
                    packageManager.setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
            } else {
                //旧的隐藏
                val componentName = ComponentName(context, aliasName)
                packageManager.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        }
    }

    fun applyPendingAlias() {
        if (!TextUtils.isEmpty(pendingAlias)) {
            switchAlias(pendingAlias)
            // Cleared even when switchAlias returned early below Android Q, so a queued switch is
            // not retried.
            pendingAlias = ""
        }
    }
}
