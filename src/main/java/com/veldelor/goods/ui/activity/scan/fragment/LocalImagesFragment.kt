/*
 * Shows the device's images in a four-column grid, lets the user switch albums through a folder
 * list, and passes the tapped image to a SelectImageCall. onViewCreated checks the storage
 * permissions, wires the clicks, shows the permission footer if they are missing, and, only when
 * granted, loads albums through PictureSelector. Loaded folders fill rawImageList and are
 * flattened into allImageList and showImageList, and bindPhotoAlbum then builds the grid adapter.
 * A folder pick swaps showImageList for that folder's list. A permission request goes through
 * PermissionRequester, and a grant reloads the images.
 */
package com.veldelor.goods.ui.activity.scan.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.dfqin.grantor.PermissionsUtil
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaFolder
import com.veldelor.goods.R
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.CountdownTimer
import app.databinding.SectionListBinding
import permission.PermissionCallback
import permission.PermissionRequester
import app.photo.PhotoAlbumAdapter
import app.photo.PhotoAlbumItemListener
import app.photo.PhotoFolderAdapter
import app.photo.PhotoFolderSelectListener
import app.util.ScreenUtils
import app.util.ToastUtils
import viewutil.ViewVisibilityUtil

/**
 * <p>
 * 相册图片选择
 * </p>
 */
class LocalImagesFragment : Fragment(), View.OnClickListener, PhotoAlbumItemListener,
    PhotoFolderSelectListener, ChildImageCall {

    private val mRxTimerUtil = CountdownTimer()

    /**
     * Set in onCreateView. Most methods return early while it is null, but scrollToPosition does
     * not check.
     */
    private var binding: SectionListBinding? = null
    /**
     * Rebuilt by bindPhotoAlbum on every load that finds images, and null until then.
     */
    private var mPhotoAlbumImageAdapter: PhotoAlbumAdapter? = null
    /**
     * Built once, on the first showPhotoAlbumFile call, over rawImageList.
     */
    private var mPtoAlbumFolderAdapter: PhotoFolderAdapter? = null

    // 默认展示所有照片~
    private var allImageList = ArrayList<LocalMedia>()
    /**
     * Holds the grid's current images: a copy of allImageList after a load, or the picked folder's
     * own list after onPhotoFolderSelectCall.
     */
    private var showImageList = ArrayList<LocalMedia>()
    /**
     * Holds the loader's folders in loader order, cleared and refilled in place on each non-empty
     * load.
     */
    private var rawImageList = ArrayList<LocalMediaFolder>()

    /**
     * Gates image loading and the header toggling in onExpandCollapse.
     */
    private var isGetPermissions = false
    private var isShowPhotoAlbumFolder = false
    private var mOnSelectImageCall: SelectImageCall? = null
    private var mOnPhotoImageCall: PhotoImageCall? = null


    /**
     * The permission flag must be read first, because checkShowNotPermissions and getPictureImage
     * both depend on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 是否获取过相册权限
        isGetPermissions = PermissionsUtil.hasPermission(
            requireActivity(),
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        initView()
        checkShowNotPermissions()
        getPictureImage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is returned for the fragment to use as its view.
        binding = SectionListBinding.inflate(layoutInflater)
        return binding!!.root
    }

    // 空实现
    override fun notifyHistoryImage() {}

    /**初始化绑定**/
    private fun initView() {
        if (binding == null) return
        binding?.linearHeader?.setOnClickListener(this)
        binding?.linearFooter?.setOnClickListener(this)
        // The grid is handed to mOnPhotoImageCall only here, so setOnPhotoImageCall must run
        // before onViewCreated.
        mOnPhotoImageCall?.onAdapterListCall(binding?.secondList)
    }

    /**
     * Returns null before onCreateView.
     */
    override fun getTouchRecyclerView(): RecyclerView? = binding?.secondList

    /**点击事件**/
    override fun onClick(v: View?) {
        when (v?.id) {
            // The flag is flipped before showPhotoAlbumFile, which reads it to choose between open
            // and closed.
            R.id.photo_ablum_roll -> {
                // 是否展示相册文件夹
                isShowPhotoAlbumFolder = !isShowPhotoAlbumFolder
                showPhotoAlbumFile()
            }

            R.id.btn_get_permission -> {
                // 点击获取相册权限按钮
                getImagePermissions()
            }
        }
    }

    // 展开显示/关闭相册文件夹
    private fun showPhotoAlbumFile() {
        if (binding == null) return
        // A true flag shows the folder list and the up arrow. A false flag hides the list.
        if (isShowPhotoAlbumFolder) {
            ViewVisibilityUtil.show(binding?.imageFolderList)
            binding?.imageView?.setImageResource(R.mipmap.upslide_arrow)
        } else {
            binding?.imageView?.setImageResource(R.mipmap.arrow_down)
            ViewVisibilityUtil.hide(binding?.imageFolderList)
        }
        // 创建相册文件夹适配器
        if (mPtoAlbumFolderAdapter == null) {
            mPtoAlbumFolderAdapter = PhotoFolderAdapter(rawImageList).apply {
                setFolderSelectListener(this@LocalImagesFragment)
            }
            binding?.imageFolderList?.layoutManager = LinearLayoutManager(requireContext())
            binding?.imageFolderList?.adapter = mPtoAlbumFolderAdapter
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onPhotoFolderSelectCall(data: LocalMediaFolder) {
        // This is the folder's own list, not a copy.
        showImageList = data.data
        // Clearing the flag first makes showPhotoAlbumFile close the folder list. If no grid
        // adapter exists yet, only the title and the folder list change.
        isShowPhotoAlbumFolder = false
        setCurPhotoName(data.folderName)
        mPhotoAlbumImageAdapter?.setList(showImageList)
        mPhotoAlbumImageAdapter?.notifyDataSetChanged()
        showPhotoAlbumFile()
    }


    /**是否展示获取相册权限的区域**/
    private fun checkShowNotPermissions() {
        if (binding == null) return
        // The footer is shown only while the storage permissions are missing.
        if (isGetPermissions) {
            ViewVisibilityUtil.hide(binding?.linearFooter)
        } else {
            ViewVisibilityUtil.show(binding?.linearFooter)
        }
    }

    // 申请获取相册权限
    private fun getImagePermissions() {
        // A denial only clears the flag, so the footer stays visible for another try.
        showInstructionsConfirmed(requireActivity(), object : PermissionCallback {
            override fun onGranted() {
                isGetPermissions = true
                checkShowNotPermissions()
                getPictureImage()
            }

            override fun onDenied() {
                isGetPermissions = false
            }
        })
    }

    /**展开、收起**/
    override fun onExpandCollapse(isUnfold: Boolean): View? {
        // The header is shown or hidden only after permission is granted: true hides it and false
        // shows it. The grid is redrawn in every case.
        if (isGetPermissions) {
            if (isUnfold) {
                binding?.let { ViewVisibilityUtil.hide(it.linearHeader) }
            } else {
                binding?.let { ViewVisibilityUtil.show(it.linearHeader) }
            }
        }
        binding?.secondList?.adapter?.notifyDataSetChanged()
        return binding?.linearHeader
    }

    // 获取默认相册图片展示
    private fun getPictureImage() {
        // Without permission, nothing loads. A later grant calls this again.
        if (!isGetPermissions) return
        // Loads images only, with GIFs left out, and delivers the folders to the lambda.
        PictureSelector.create(this@LocalImagesFragment).dataSource(SelectMimeType.ofImage())
            .isGif(false).buildMediaLoader()
            .loadAllAlbum { _folders ->
                if (_folders.isNotEmpty()) {
                    // 获取全部相册图片
                    rawImageList.clear()
                    // For example, folders holding 3 and 2 images give allImageList 5 items in
                    // folder order. An empty result keeps the previous lists.
                    rawImageList.addAll(_folders)
                    allImageList.clear()
                    _folders.forEach { folder: LocalMediaFolder ->
                        if (folder.data.isNotEmpty()) {
                            folder.data.forEach { media: LocalMedia ->
                                allImageList.add(media)
                            }
                        }
                    }
                    showImageList.clear()
                    showImageList.addAll(allImageList)
                }
                // 绑定图库并加载相册图片
                bindPhotoAlbum()
            }
    }

    // 绑定相册图片
    private fun bindPhotoAlbum() {
        // For example, a 1080 px screen with 20dp converting to 60 px gives (1080 - 60) / 4 = 255
        // px per cell.
        if (showImageList.isNotEmpty()) {
            binding ?: return
            ViewVisibilityUtil.show(binding?.frameOverlay)
            val padding = AndroidUtil.dpToPx(context, 20f)
            val itemImageWidth = (ScreenUtils.getScreenWidth() - padding) / 4
            // Each call replaces the previous adapter, with this fragment as the item listener.
            mPhotoAlbumImageAdapter = PhotoAlbumAdapter(showImageList, itemImageWidth, this)
            binding?.secondList?.layoutManager = GridLayoutManager(context, 4)
            binding?.secondList?.adapter = mPhotoAlbumImageAdapter
        } else {
            // Hiding the overlay is the empty-result path.
            binding?.let { ViewVisibilityUtil.hide(it.frameOverlay) }
        }
    }

    /**Listener监听**/
    override fun onPhotoAlbumItem(mLocalMedia: LocalMedia) {
        // 选中相册图片
        mOnSelectImageCall?.onSelectImageCall(mLocalMedia)
    }

    // 设置开始滑动位置
    override fun scrollToPosition(position: Int) {
        // Throws if it runs before the binding exists.
        binding!!.secondList.scrollToPosition(position)
    }

    // 设置相册标题名
    private fun setCurPhotoName(albumName: String?) {
        // A null name keeps the current title.
        if (albumName != null) {
            binding?.titleText?.text = albumName
        }
    }

    /**
     * 设置选中相册图片回调
     */
    override fun setOnSelectImageCall(mOnSelectImageCall: SelectImageCall?) {
        this.mOnSelectImageCall = mOnSelectImageCall
    }

    /**
     * 设置图片适配器回调
     */
    override fun setOnPhotoImageCall(mOnPhotoImageCall: PhotoImageCall) {
        this.mOnPhotoImageCall = mOnPhotoImageCall
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRxTimerUtil.dispose()
    }

    //获取权限
    private fun showInstructionsConfirmed(activity: Activity, callback: PermissionCallback?) {
        // PermissionRequester needs an AppCompatActivity. Otherwise a toast is shown, no callback
        // fires, and the permission flag stays unchanged.
        if (activity !is AppCompatActivity) {
            ToastUtils.showCenterToastText("activity类型错误")
            return
        }
        val permissionRequester = PermissionRequester(activity)
        // Each entry pairs a title and a message with one permission, here read and write storage.
        val forms = ArrayList<PermissionInfo>()
        forms.add(
            PermissionInfo(
                resources.getString(R.string.file_read_title),
                resources.getString(R.string.file_read_alter_msg),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
        forms.add(
            PermissionInfo(
                resources.getString(R.string.file_input_title),
                resources.getString(R.string.file_input_alter_msg),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        // The outcome reaches callback through PermissionResultCallback.
        permissionRequester.request(forms, PermissionResultCallback(callback))
    }
}
