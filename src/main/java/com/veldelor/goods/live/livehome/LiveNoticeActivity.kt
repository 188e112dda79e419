/*
 * Shows the live notice list screen with its title bar turned on. initView fills a RecyclerView
 * through LiveNoticeAdapter, using a list of six empty strings. initData and onReloadData do
 * nothing, so the list never changes after the screen opens.
 */
package com.veldelor.goods.live.livehome

import adapter.LiveNoticeAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import databinding.ActivityLiveNoticeBinding
import androidx.viewbinding.ViewBinding

class LiveNoticeActivity: VbBaseActivity<BaseViewModel, ActivityLiveNoticeBinding>() {
    override fun getVbBindingView(): ViewBinding {
        return ActivityLiveNoticeBinding.inflate(layoutInflater)
    }

    override fun getPagerDescribe(): String {
        return "直播预告"
    }

    override fun initView() {
        setTitleName("直播预告")

        // These six empty strings are the only data the adapter receives. Its item count therefore
        // comes from this list's size.
        var dataList = ArrayList<String>()
        dataList.add("")
        dataList.add("")
        dataList.add("")
        dataList.add("")
        dataList.add("")
        dataList.add("")
        var adapter = LiveNoticeAdapter(dataList)

        // LinearLayoutManager defaults to a vertical single-column list.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {

    }

    override fun onReloadData() {

    }

    override fun isShowTitle(): Boolean {
        return true
    }
}
