/*
 * Builds a developer settings screen whose rows each carry an integer type code, and runs one
 * debug action when a row with that code is tapped. initView computes cache sizes on an IO
 * coroutine, then showSettingList builds the rows on the main thread and registers the activity as
 * click listener, so onItemClick depends on the codes chosen there. Most actions blank a stored
 * preference or cache flag and show a toast; others open screens, toggle tracking or log switches,
 * or check for updates. The update path runs checkVersion, a confirm dialog handled by
 * UpdateDialogCallback, downInstallApk, and ApkDownloadCallback, which installs the downloaded
 * file.
 */
package com.veldelor.goods.ui.activity.setting

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import eventbus.EventBus2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.app.db.cache.CacheDataManager
import com.veldelor.goods.app.db.gaps.BuriedPointManager as BuriedCacheDao
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.FileMenuItemInfo
import com.veldelor.goods.bean.VersionInfo
import com.veldelor.goods.buried.work.BuriedPointManager
import com.veldelor.goods.cache.CacheManager
import com.veldelor.goods.live.widget.LiveAppraiseView
import com.veldelor.goods.localfile.cache.CachePaths
import com.veldelor.goods.localfile.cache.InternalCacheManager
import com.veldelor.goods.mvvm.api.ResultCallback
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel
import com.veldelor.goods.ui.activity.WebLoadActivity
import com.veldelor.goods.ui.activity.scancode.ScanNavigator
import com.veldelor.goods.ui.activity.video.VideoPlayActivity
import com.veldelor.goods.ui.widget.dialog.PrivacyProtocolDialog
import com.veldelor.goods.ui.widget.dialog.UserVerifyFailDialog
import com.veldelor.goods.version.ApkInstaller
import com.tencent.smtt.sdk.WebStorage
import app.databinding.RecyclerListBinding
import app.dialog.DialogHelper
import download.ApkDownloader
import download.DownloadCallback
import com.chad.library.adapter.base.listener.OnItemClickListener
import menu.FileMenuAdapter
import app.popup.PopupDialogManager
import app.util.ToastUtils
import app.tracking.BuriedPointManager as BuriedEventTracker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalSettingListActivity : VbBaseActivity<ConfigViewModel, RecyclerListBinding>(),
    OnItemClickListener {

    /**
     * Shared key: row 35 passes it to the scanner as result key, and the js_call subscription in
     * initView only reacts to events whose name equals it.
     */
    private val VIDEO_KEY = "video_key_test"

    /**
     * Asks the view model for update info. On success it shows a two-button dialog with the
     * returned description; on error it only shows the error message as a toast.
     */
    private fun checkVersion() {
        mViewModel.getVersionUpInfo("master,", object : ResultCallback<VersionInfo> {
            override fun onSuccess(result: VersionInfo) {
                DialogHelper.DialogBuilder.create()
                    .setContentMsg(result.description)
                    .setRightMsg("去更新")
                    .setLeftMsg("取消")
                    .setCallback(UpdateDialogCallback(this@LocalSettingListActivity, result))
                    .build(ActivityStack.getInstance().currentActivity()).show()
            }

            override fun onError(exception: ErrorMessage) {
                ToastUtils.showCenterToastText(exception.msg)
            }
        })
    }

    /**
     * 更新的确定对话框监听
     */
    class UpdateDialogCallback(
        private val activity: LocalSettingListActivity,
        private val info: VersionInfo
    ) : DialogHelper.ButtonClickCallback {

        /**
         * Cancel runs no code here.
         */
        override fun onLeftClickCall(msg: String) {}

        override fun onRightClickCall(msg: String) {
            ToastUtils.showCenterToastText("已去后台更新，请稍后")
            activity.downInstallApk(info)
        }
    }

    /**
     * 下载apk并安装
     */
    private fun downInstallApk(info: VersionInfo) {
        // Saves to merchan.apk under cachePata; reading cachePata creates the download directory
        // if it is absent.
        val downloader = ApkDownloader()
        downloader.download(info.absoluteItemUrl, "$cachePata/merchan.apk", ApkDownloadCallback(), null)
    }


    /**
     * 下载安装地址
     */
    private val cachePata: String
        get() {
            val ut = CachePaths.getCacheRootDir(applicationContext) + "/download"
            val f = File(ut)
            if (!f.exists()) {
                f.mkdirs()
            }
            return ut
        }

    /**
     * 下载回调接口
     */
    internal class ApkDownloadCallback : DownloadCallback {
        override fun onDownloaded(filePath: String) {
            val activity = ActivityStack.getInstance().currentActivity()
            ApkInstaller.install(activity, filePath)
        }
    }

    override fun getPagerDescribe(): String = "本地测试设置界面"

    override fun getVbBindingView() = RecyclerListBinding.inflate(layoutInflater)

    override fun initView() {
        setTitleName("本地配置设置")

        // Starts the async size calculation; the list appears only after it finishes and
        // showSettingList runs on the main thread.
        getCacheSize()

        // Plays a video only for js_call events that are JsCallObserverData, whose name equals
        // VIDEO_KEY and whose data is non-empty; the safe-call with == true makes a null name
        // count as no match.
        EventBus2.observe<Any>("js_call")
            .subscribe { data ->
                if (data is JsCallObserverData && data.name?.equals(VIDEO_KEY) == true && !TextUtils.isEmpty(data.data)) {
                    VideoPlayActivity.router(this@LocalSettingListActivity, data.data)
                }
            }
    }

    /**
     * Rebuilds the full row list and sets a fresh adapter and layout manager on each call, so
     * calling it again refreshes every label. The second FileMenuItemInfo argument is the type
     * code onItemClick switches on; display order follows insertion, so rows 44 and 55 appear
     * right after row 4.
     */
    private fun showSettingList(size: Long, romSize: Long) {

        val list: MutableList<FileMenuItemInfo> = ArrayList()
        // Only this row carries the cache size and the max cache size, computed in getCacheSize.
        list.add(FileMenuItemInfo("缓存文件管理", 1, size, romSize))
        list.add(FileMenuItemInfo("设备号管理", 2))
        list.add(FileMenuItemInfo("App信息", 3))

        list.add(FileMenuItemInfo("检查测试更新", 4))

        list.add(FileMenuItemInfo("x5浏览器调试", 44))
        // Label reflects the current tracking debug mode; row 55 toggles the mode and then calls
        // getCacheSize so this label is rebuilt.
        list.add(
            FileMenuItemInfo(
                if (BuriedPointManager.isDebugMode()) "关闭埋点调试模式" else "开启埋点调试模式",
                55
            )
        )
        list.add(FileMenuItemInfo("清除localStorage", 5))
        list.add(FileMenuItemInfo("清除消息通知关注微信提示", 6))
        list.add(FileMenuItemInfo("打开华为扫码", 7))
        list.add(FileMenuItemInfo("打开支付宝扫码", 8))
        list.add(FileMenuItemInfo("清除首页登陆弹窗", 9))
        list.add(FileMenuItemInfo("手机品牌：" + Build.BRAND, 10))
        list.add(FileMenuItemInfo("手机型号：" + Build.MODEL, 11))
        list.add(FileMenuItemInfo("开启或关闭首页氛围", 12))
        list.add(FileMenuItemInfo("取消定位限制", 13))
        list.add(FileMenuItemInfo("清除缓存", 14))
        list.add(FileMenuItemInfo("关闭直播提示", 15))
        list.add(FileMenuItemInfo("清除首次启动标记", 16))
        list.add(FileMenuItemInfo("手动添加多条埋点数据插入", 17))
        list.add(FileMenuItemInfo("清空埋点缓存", 18))
        list.add(FileMenuItemInfo("开启埋点", 19))
        list.add(FileMenuItemInfo("悬浮弹窗拒绝标记清除", 20))
        list.add(FileMenuItemInfo("清除OPPO定位标记", 21))
        list.add(FileMenuItemInfo("清除门店起泡标记", 22))
        list.add(FileMenuItemInfo("去掉选择地址标记", 23))

        // Shows the stored offline web package checksum as a row label; type 24 has no branch in
        // onItemClick, so tapping it does nothing.
        val webCacheCode = UserPrefs.getCommonString("web_cache_code")
        list.add(FileMenuItemInfo("本地H5离线包MD5:$webCacheCode", 24))

        list.add(FileMenuItemInfo("清除首页登录标记", 25))

        list.add(FileMenuItemInfo("打开退出登录弹窗", 26))

        list.add(FileMenuItemInfo("直播讲解使用引导标记清除", 27))
        list.add(FileMenuItemInfo("直播间引导去除", 28))
        list.add(FileMenuItemInfo("通知提醒标记", 29))
        list.add(FileMenuItemInfo("去掉是否选中仅浏览模式", 30))
        list.add(FileMenuItemInfo("反馈本地标记去除", 31))
        list.add(FileMenuItemInfo("打开或关闭MQTT消息LOG", 32))
        list.add(FileMenuItemInfo("去掉系统设置语言", 33))
        list.add(FileMenuItemInfo("去掉通知标记", 34))
        list.add(FileMenuItemInfo("扫码播放视频", 35))
        val adapter: BaseQuickAdapter<FileMenuItemInfo, BaseViewHolder> = FileMenuAdapter(list)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The activity itself receives taps and resolves them by type code in onItemClick.
        adapter.setOnItemClickListener(this)
    }

    override fun initData() {}

    override fun providerVMClass(): Class<ConfigViewModel> = ConfigViewModel::class.java

    fun getCacheSize() {
        // 子线程计算缓存大小，主线程刷新列表
        GlobalScope.launch(Dispatchers.IO) {
            val size = InternalCacheManager.getInstance()
                .computeSize(CachePaths.getCacheDirectory())
            val romSize = InternalCacheManager.getInstance().getMaxCacheSize()
            withContext(Dispatchers.Main) {
                showSettingList(size, romSize)
            }
        }
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    override fun onReloadData() {}

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Every row comes from showSettingList, which only adds FileMenuItemInfo, so this cast
        // holds for the adapter set there.
        val item = adapter.data[position] as FileMenuItemInfo
        when (item.type) {
            // Request code 1000 is handed to the cache screen.
            1 -> CacheInfoActvity.start(this@LocalSettingListActivity, 1000, null)
            2 -> startActivity(Intent(this@LocalSettingListActivity, DeviceNoActivity::class.java))
            3 -> startActivity(Intent(this@LocalSettingListActivity, AppInfoActivity::class.java))
            4 -> checkVersion()
            5 -> {
                // Clears all web storage held by the X5 WebView engine.
                WebStorage.getInstance().deleteAllData()
                ToastUtils.showCenterToastText("清除成功")
            }

            6 -> {
                CacheManager.getDefault().put("openWXNotification", "")
                ToastUtils.showCenterToastText("清除成功")
            }

            7 -> {
                // Scanner switch value 0 here and 1 in the next row select between the two scan
                // modes named in the toasts.
                ScanNavigator.setNewScanCodeSwitch(0)
                ToastUtils.showCenterToastText("切换为华为扫码")
            }

            8 -> {
                ScanNavigator.setNewScanCodeSwitch(1)
                ToastUtils.showCenterToastText("切换为阿里扫码")
            }

            9 -> {
                PopupDialogManager.clearDialogRecords()
                ToastUtils.showCenterToastText("清除成功")
            }

            10 -> {
                // Tapping the brand row opens a centered single-button sample dialog.
                DialogHelper.DialogBuilder.create()
                    .setContentMsg("抱歉，你不能求讲解自己卖的商品，如有疑问，请联系客服")
                    .setGravity(Gravity.CENTER)
                    .setAloneButton(true)
                    .setRightMsg("知道了")
                    .build(this@LocalSettingListActivity).show()
            }

            // Tapping the model row does nothing.
            11 -> {}
            12 -> {
                // Posts null on the atmosphere_msg channel; whether it turns on or off depends on
                // whoever observes that channel.
                EventBus2.observe<Any>("atmosphere_msg")
                    .post(null)
                ToastUtils.showCenterToastText("开启或关闭成功")
            }

            13 -> {
                // Same preference key that row 21 also blanks, together with locClickKey.
                UserPrefs.putCommonString("lOCAL_authority", "")
                ToastUtils.showCenterToastText("取消成功")
            }

            14 -> {
                InternalCacheManager.getInstance().cleanAllCacheFile()
                ToastUtils.showCenterToastText("清除成功")
            }

            15 -> {
                UserPrefs.putCommonString("live_steer_show", "")
                ToastUtils.showCenterToastText("清除成功")
            }

            16 -> {
                UserPrefs.putCommonString("is_first_launch", "")
                ToastUtils.showCenterToastText("清除成功")
            }

            17 -> {
                // The range 0..1129 is inclusive, so 1130 launch events with argument "1" are
                // tracked in one tap.
                for (i in 0..1129) {
                    BuriedEventTracker.trackAppLaunch("1")
                }
                ToastUtils.showCenterToastText("插入成功")
            }

            18 -> {
                // Shows the stored count, calls closeDatabase, then reads the count again for the
                // second toast.
                ToastUtils.showCenterToastText("当前缓存数:" + BuriedCacheDao.totalCount)
                BuriedCacheDao.closeDatabase()
                ToastUtils.showCenterToastText("删除成功，当前缓存数:" + BuriedCacheDao.totalCount)
            }

            19 -> {
                // This fully qualified name is the same class imported as BuriedPointManager.
                com.veldelor.goods.buried.work.BuriedPointManager.setEnabled(true)
                ToastUtils.showCenterToastText("开启成功")
            }

            20 -> {
                UserPrefs.putCommonString("DenyHoverPermissions", "")
                UserPrefs.putCommonString("live_is_open", "")
                ToastUtils.showCenterToastText("清除成功")
            }

            21 -> {
                UserPrefs.putCommonString("locClickKey", "")
                UserPrefs.putCommonString("lOCAL_authority", "")
                ToastUtils.showCenterToastText("清除成功")
            }

            22 -> {
                // 清除门店定位起泡的标记
                val remindText = AppConfig.getBaseConfig().storeBubbleRemindText
                if (!TextUtils.isEmpty(remindText)) {
                    CacheDataManager.putValue(remindText, "")
                }
                ToastUtils.showCenterToastText("清除成功")
            }

            23 -> {
                // 去除选择地址
                CacheManager.getDefault().put("fistOpenCBCDeliver", "")
                ToastUtils.showCenterToastText("清除成功")
            }

            25 -> {
                CacheDataManager.putValue("isAutoLogin", "")
                ToastUtils.showCenterToastText("清除成功")
            }

            // Opens the verify-fail dialog with an empty first argument, a sample message and flag
            // 1.
            26 -> UserVerifyFailDialog.startIntent("", "数据校验失败，请重新登录，数据校验失败，请重新登录", 1)
            27 -> {
                CacheDataManager.putValue("live_button_is_show", "")
                ToastUtils.showCenterToastText("清除成功")
            }

            // Branches are matched by value, so listing 30 before 28 and 29 changes nothing.
            30 -> {
                CacheDataManager.putValue(PrivacyProtocolDialog.browseOnlyKey, "")
                ToastUtils.showCenterToastText("清除成功")
            }

            28 -> {
                CacheManager.getInstance().put("liveScreenGuide", "")
                CacheManager.getInstance().put("liveScrollGuide", "")
                ToastUtils.showCenterToastText("清除成功")
            }

            29 -> {
                CacheDataManager.putValue("liv_ask_notify", "")
                ToastUtils.showCenterToastText("清除成功")
            }

            31 -> {
                CacheDataManager.putValue(LiveAppraiseView.feedbackKey(), "")
                ToastUtils.showCenterToastText("清除成功")
            }

            // Toggles the MQTT log flag: a stored "1" (or any non-empty value other than "0")
            // becomes "0"; an empty or "0" value becomes "1".
            32 -> {
                val key = "MQTTLOG"
                val value = CacheDataManager.getValue(key)
                if (!TextUtils.isEmpty(value) && value != "0") {
                    CacheDataManager.putValue(key, "0")
                    ToastUtils.showCenterToastText("关闭成功")
                } else {
                    CacheDataManager.putValue(key, "1")
                    ToastUtils.showCenterToastText("开启成功")
                }
            }

            33 -> {
                CacheDataManager.putValue("language_key", "")
                ToastUtils.showCenterToastText("清除成功")
            }

            34 -> {
                CacheDataManager.putValue("live_ask_notify", "")
                ToastUtils.showCenterToastText("清除成功")
            }

            // Scans with request code 1002 and VIDEO_KEY as result key, which ties in with the
            // js_call subscription in initView.
            35 -> ScanNavigator.startScanWithResultKey(this, 1002, VIDEO_KEY)
            // Opens the X5 engine debug page in the in-app web screen.
            44 -> WebLoadActivity.startWithUrl(this@LocalSettingListActivity, "http://debugx5.qq.com")
            55 -> {
                // Flips debug mode, then getCacheSize rebuilds the list so row 55 shows the
                // opposite label.
                BuriedPointManager.setDebugMode(!BuriedPointManager.isDebugMode())
                getCacheSize()
                ToastUtils.showCenterToastText("设置成功")
            }

            else -> {}
        }
    }
}
