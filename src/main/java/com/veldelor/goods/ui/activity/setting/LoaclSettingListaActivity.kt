/*
 * Shows a local settings menu whose first entry carries cache-size figures. initView starts a
 * background coroutine that reads the local config cache size and the ROM size. It then builds the
 * menu on the main thread from those numbers. Each menu item has an integer type, and onItemClick
 * uses that type to choose which activity to open.
 */
package com.veldelor.goods.ui.activity.setting

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.FileMenuItemInfo
import com.veldelor.goods.localfile.cache.CacheFileEnum
import com.veldelor.goods.localfile.cache.CacheManager

import databinding.ActivityLocalSettingListBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import settinglist.FileMenuAdapter

class LoaclSettingListaActivity : VbBaseActivity<BaseViewModel, ActivityLocalSettingListBinding>(), OnItemClickListener {
    override fun getVbBindingView(): ViewBinding {
        return ActivityLocalSettingListBinding.inflate(layoutInflater)
    }

    override fun initView() {
        setTitleName("本地配置设置")
        getCacheSize()
    }


    override fun isShowTitle(): Boolean {
        return true
    }

    override fun initData() {

    }

    override fun onReloadData() {

    }

    private fun getCacheSize() {
        // Sizes are read off the main thread, the list is built on the main thread
        GlobalScope.launch(Dispatchers.IO) {
            val size = CacheManager.getInstance()
                .getCacheSize(CacheFileEnum.LOCAL_CONFIG_FILE.filePath)
            val romSize = CacheManager.getInstance().getCacheRomSize()
            withContext(Dispatchers.Main){
                    showSettingList(size,romSize)
            }
        }
    }

    /**
     * Builds a new adapter each time it is called. Only the cache entry gets the two sizes; the
     * other entries use the shorter FileMenuItemInfo constructor.
     */
    fun showSettingList(cacheSize:Long,romSize:Long){
        val data = mutableListOf<FileMenuItemInfo>()
        data.add(FileMenuItemInfo("缓存文件管理", 1, cacheSize,romSize))
        data.add(FileMenuItemInfo("设备号管理", 2))
        data.add(FileMenuItemInfo("App信息", 3))
        data.add(FileMenuItemInfo("测试跳转", 4))
        val adapter = FileMenuAdapter(data)
        binding.rvSettingList.layoutManager = LinearLayoutManager(this)
        binding.rvSettingList.adapter = adapter
        adapter.setOnItemClickListener(this)
    }
    /**
     * The position indexes the adapter's own data, which holds only FileMenuItemInfo objects, so
     * the cast holds for this list.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as FileMenuItemInfo
        // Type 4 and any unknown type fall into the empty else branch, so tapping "测试跳转" does
        // nothing.
        when (item.type) {
            // Hands off to CacheInfoActvity with this activity, 1000 and null as its arguments.
            1 -> CacheInfoActvity.startActivity(this, 1000, null)
            2 -> startActivity(Intent(this, DeviceNoActivity::class.java))
            3 -> startActivity(Intent(this, AppInfoActivity::class.java))
            else -> {

            }
        }
    }

    override fun getPagerDescribe(): String {
        return "本地测试设置界面"
    }
}
