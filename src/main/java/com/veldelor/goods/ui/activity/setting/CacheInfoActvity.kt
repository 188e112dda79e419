package com.veldelor.goods.ui.activity.setting

import android.app.Activity
import android.content.Intent
import android.text.format.Formatter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RecyclerListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.FileInfo
import com.veldelor.goods.mvvm.viewmodel.FileViewModel

/**
 * Lists the app's cache files with their sizes. Without a path it scans all cache folders;
 * with one it lists that folder, and tapping a folder opens it the same way.
 */
class CacheInfoActvity : VbBaseActivity<FileViewModel, RecyclerListBinding>(), OnItemClickListener {

    companion object {
        private const val KEY_FILE_PATH = "file_path"

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, filePath: String?) {
            val intent = Intent(activity, CacheInfoActvity::class.java)
            intent.putExtra(KEY_FILE_PATH, filePath)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val adapter = CacheFileAdapter()

    override fun getPagerDescribe(): String = "缓存文件管理"

    override fun getVbBindingView() = RecyclerListBinding.inflate(layoutInflater)

    override fun providerVMClass(): Class<FileViewModel> = FileViewModel::class.java

    override fun initView() {
        setTitleName("缓存文件管理")
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener(this)
        mViewModel.getFileList().observe(this) { list -> adapter.setList(list) }
    }

    override fun initData() {
        val filePath = intent.getStringExtra(KEY_FILE_PATH)
        if (filePath == null) {
            mViewModel.getCacheAllFileList()
        } else {
            mViewModel.getCacheFileList(filePath)
        }
    }

    override fun onReloadData() {}

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as FileInfo
        if (!item.isFile && item.filePath != null) {
            start(this, 1000, item.filePath)
        }
    }

    private class CacheFileAdapter : BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_file_menu) {
        override fun convert(holder: BaseViewHolder, item: FileInfo) {
            holder.setText(R.id.tv_menu_name, if (item.isFile) item.fileName else item.fileName + "/")
            holder.setText(R.id.tv_menu_size, Formatter.formatFileSize(context, item.fileSzie))
        }
    }
}
