/*
 * Runs a photo-capture screen for listing an item for sale, where each slot in a horizontal list
 * must be filled by the camera or the album. Slot definitions come from the view model for
 * firstCategoryId, and defect options load after them. Once defects load, a trailing add entry is
 * appended and images passed in through the intent are merged in. photoIndex is shared state: the
 * camera fragment, the album picker and the list all read or write the slot it points at. On
 * submit, required slots are checked and local-only images are uploaded. The final list is then
 * posted as JSON on an event bus under resultKey, and the screen closes.
 */
package com.veldelor.goods.ui.consignment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.DefectsData
import com.veldelor.goods.bean.FileUploadResult
import com.veldelor.goods.bean.ImageKeyData
import com.veldelor.goods.mvvm.viewmodel.BrandViewModel
import com.veldelor.goods.upload.upfile.FileUpLoadManager
import com.veldelor.goods.upload.upfile.FileUploadCallback
import com.veldelor.imageswitcher.ImageSelectManager
import com.veldelor.imageswitcher.ben.ImgVideSelectData
import androidx.viewbinding.ViewBinding
import databinding.ActivitySellPhotoCaptureBinding
import eventbus.EventBus2
import app.media.MediaListCallback
import app.util.GsonUtils
import app.util.ToastUtils

/**
 * Hosts the grid callbacks (ImageCallListener), the defect dialog callback (FlawSelectListener)
 * and the camera fragment callbacks (TakePhotoCallback), so all user actions funnel into the
 * shared lists below.
 */
class SellPhotoCaptureActivity : VbBaseActivity<BrandViewModel, ActivitySellPhotoCaptureBinding>(),
    View.OnClickListener, ImageCallListener, FlawSelectListener<DefectsData>, TakePhotoCallback {
    private var mImagerSelectManager: ImageSelectManager? = null
    /**
     * Cleared by restPhoto after a camera shot; while true, the click branch with the numeric id
     * clears it instead of finishing the activity.
     */
    private var photoImag = false
    var firstCategoryId: String = ""

    override fun getVbBindingView(): ViewBinding {
        return ActivitySellPhotoCaptureBinding.inflate(layoutInflater)
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun isLayoutImmersionStatusBar(): Boolean {
        return true
    }

    override fun getPagerDescribe(): String {
        return "图片挂售拍照"
    }

    override fun initView() {
        val dm = resources.displayMetrics
        // Header height is set to the screen width in pixels, so the header area is square
        // whatever the device.
        binding.headerFrame.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, dm.widthPixels
        )
        binding.iconRight.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.iconCenter.setOnClickListener(this)
        binding.footerFrame.setOnClickListener(this)

        binding.iconLeft.setOnClickListener(this)
        addPhotoFragment()
    }

    /**
     * The fragment is kept as a CameraControl so that shutter and torch clicks in onClick can be
     * forwarded to it; replace means the container only ever holds this one fragment.
     */
    private fun addPhotoFragment() {
        val cameraFgm = ConsignmentPicturesFragment()
        currentOnCameraOperationCall = cameraFgm
        cameraFgm.setOnTakePicturesListening(this)
        this.supportFragmentManager.beginTransaction().replace(R.id.container, cameraFgm).commit()
    }

    private var resultKey = ""
    /**
     * Prefilled images arrive as a JSON list of ImageKeyData and are only buffered here;
     * bindSelectImgList merges them later. Defects are requested inside the image-key observer, so
     * setDefectsData always runs after showPhotoImg has filled imageList and created the adapter.
     * Without a firstCategoryId extra, nothing is loaded at all.
     */
    override fun initData() {
        val intent = intent
        if (intent != null) {
            val selectImgList = intent.getStringExtra("selectImgList")
            if (selectImgList != null) {
                val list = GsonUtils.jsonToList(
                    selectImgList,
                    ImageKeyData::class.java
                )
                jumpImageList.addAll(list)
            }
        }

        if (intent != null) {
            val categoryIdExtra = intent.getStringExtra("firstCategoryId")
            if (categoryIdExtra != null) {
                firstCategoryId = categoryIdExtra
                mViewModel.sellEnumImageKey(firstCategoryId)
                    .observe(this) { list ->
                        showPhotoImg(list)
                        mViewModel.sellEnumDefects(firstCategoryId).observe(this) {
                            setDefectsData(
                                it
                            )
                        }
                    }
            }

            val pagerList = intent.getStringExtra("resultKey")
            if (pagerList != null) {
                resultKey = pagerList
            }
        }
    }

    /**
     * For each prefilled image, non-null URLs are copied into every slot with the same requestKey.
     * A requestKey equal to a defect id, or to "other", instead creates a new defect slot before
     * the last entry, which is the add tile. For example, [front, back, add] gains a slot at index
     * 3 - 1 = 2 and becomes [front, back, flaw, add]. Each new slot is also recorded in
     * extraImageList.
     */
    private fun bindSelectImgList() {
        if (!jumpImageList.isEmpty()) {
            for (jumpImg in jumpImageList) {
                for (selectImg in imageList) {
                    if (selectImg.requestKey == jumpImg.requestKey) {
                        if (jumpImg.localImgUrl != null) {
                            selectImg.localImgUrl = jumpImg.localImgUrl
                        }
                        if (jumpImg.networkImageUrl != null) {
                            selectImg.networkImageUrl = jumpImg.networkImageUrl
                        }
                    }
                }

                for (defectsData in mDefectsDataList) {
                    if (defectsData.id == jumpImg.requestKey) {
                        val imageKeyData = ImageKeyData(
                            jumpImg.requestKey, defectsData.name,
                            false,
                            "", jumpImg.networkImageUrl?:"",
                            true, jumpImg.localImgUrl?:"", false, R.drawable.ic_flaw_photo
                        )
                        imageList.add(imageList.size - 1, imageKeyData)
                        extraImageList.add(imageKeyData)
                    }
                }

                if (jumpImg.requestKey == "other") {
                    val imageKeyData = ImageKeyData(
                        "other", jumpImg.requestName,
                        false,
                        "", jumpImg.networkImageUrl?:"",
                        true, jumpImg.localImgUrl?:"", false, R.drawable.ic_flaw_photo
                    )
                    imageList.add(imageList.size - 1, imageKeyData)
                    extraImageList.add(imageKeyData)
                }
            }
            mImageSelectAdapter?.updateSelection(photoIndex, extraImageList)
            mImageSelectAdapter?.setList(imageList)
        }
        // Runs even with nothing prefilled, so the title colour reflects the initial
        // required-photo state.
        checkMustImgSum()
    }

    /**
     * Counts required slots that have either a local or a network URL; setMustImgSum compares that
     * count with mustImageList.size.
     */
    private fun checkMustImgSum() {
        var checkSum = 0
        for (imageKeyData in imageList) {
            if (imageKeyData.isRequired) {
                if (!TextUtils.isEmpty(imageKeyData.localImgUrl) || !TextUtils.isEmpty(imageKeyData.networkImageUrl)) {
                    checkSum += 1
                }
            }
        }
        setMustImgSum(checkSum)
    }

    /**
     * Points at the camera fragment installed by addPhotoFragment; it stays null until then, so
     * the forwarded calls do nothing before initView.
     */
    private var currentOnCameraOperationCall: CameraControl? = null
    /**
     * Index into imageList of the slot the next photo or album pick will fill; it also decides
     * which name the subtitle shows.
     */
    var photoIndex = 0
    /**
     * Ordered slots: the category's keys first, then any defect slots, with mImageKeyData kept
     * last once defects have loaded.
     */
    val imageList: ArrayList<ImageKeyData> = ArrayList()

    /**
     * Defect slots added by the user or from prefill, handed to the adapter for selection and to
     * FlawSelectDialog.
     */
    val extraImageList: ArrayList<ImageKeyData> = ArrayList()
    var mDefectsDataList: ArrayList<DefectsData> = ArrayList()
    /**
     * Only its size is read, as the number of required photos that turns the title green.
     */
    var mustImageList: ArrayList<ImageKeyData> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    override fun onClickItem(pos: Int) {
        photoIndex = pos
        mImageSelectAdapter?.updateSelection(pos, extraImageList)
        mImageSelectAdapter?.notifyDataSetChanged()
        mLinearLayoutManager?.scrollToPosition(photoIndex)
        checkMustImgSum()
    }

    /**
     * Works in two modes. An empty slot is removed outright, together with an extraImageList entry
     * of the same requestName, where the last match wins because the loop does not break.
     * Selection then moves one back, clamped at 0. A slot that holds an image keeps its place and
     * only has both URLs cleared.
     */
    override fun onDeleteImg(imageKeyData: ImageKeyData, pos: Int) {
        if (TextUtils.isEmpty(imageKeyData.networkImageUrl) && TextUtils.isEmpty(imageKeyData.localImgUrl)) {
            imageList.removeAt(pos)
            var index = -1
            for (i in extraImageList.indices) {
                val extraImageKeyData = extraImageList[i]
                if (imageKeyData.requestName == extraImageKeyData.requestName) {
                    index = i
                }
            }
            if (index != -1) {
                extraImageList.removeAt(index)
            }
            photoIndex = pos - 1
            if (photoIndex < 0) {
                photoIndex = 0
            }
        } else {
            imageList[pos].localImgUrl = ""
            imageList[pos].networkImageUrl = ""
            photoIndex = pos
        }
        mImageSelectAdapter?.updateSelection(photoIndex, extraImageList)
        mImageSelectAdapter?.setList(imageList)
        checkMustImgSum()
    }

    override fun providerVMClass(): Class<BrandViewModel> {
        return BrandViewModel::class.java
    }

    /**
     * Stops at the first required slot that has no image and shows its name in a toast. The add
     * tile and empty optional slots are skipped, and the rest are submitted in list order.
     */
    private fun photoSuccess() {
        val submitImageList: ArrayList<ImageKeyData> =
            ArrayList<ImageKeyData>()
        for (imageKeyData in imageList) {
            if (imageKeyData.isRequired) {
                if (TextUtils.isEmpty(imageKeyData.localImgUrl) && TextUtils.isEmpty(imageKeyData.networkImageUrl)) {
                    ToastUtils.showCenterToastText("请拍摄或选择${imageKeyData.requestName}")
                    return
                }
            }
            if (!imageKeyData.isAdd) {
                if (TextUtils.isEmpty(imageKeyData.localImgUrl) && TextUtils.isEmpty(imageKeyData.networkImageUrl)
                )
                else {
                    submitImageList.add(imageKeyData)
                }
            }
        }

        startUpImage(submitImageList)
    }

    /**
     * Only entries with a local path and no network URL need uploading. If none remain, such as
     * when everything was prefilled from the network, the list goes straight to setCallBack. The
     * progress dialog is shown before the upload and hidden in both callbacks.
     */
    private fun startUpImage(list: ArrayList<ImageKeyData>) {
        val fileList = ArrayList<ImgVideSelectData>()
        for (imageKeyData in list) {
            if (TextUtils.isEmpty(imageKeyData.networkImageUrl) && !TextUtils.isEmpty(
                    imageKeyData.localImgUrl
                )
            ) {
                fileList.add(ImgVideSelectData(imageKeyData.localImgUrl!!, ""))
            }
        }
        if (!fileList.isEmpty()) {
            showProcessDialogMode(false)
            val params: MutableMap<String, String> = HashMap()
            params["type"] = "2"

            val fileUpLoadManager = FileUpLoadManager.getInstance(this)
            fileUpLoadManager.uploadWithOptionalCompress(
                AppConfig.acsUrl + "/consign/api/common/batchUploadProductImage",
                params,
                fileList,
                "files",
                false,
                "1",
                "",
                object : FileUploadCallback {
                        override fun onUploadError(
                        result: String,
                        uploadResultList: List<FileUploadResult>
                    )                     {
                        hideProcessDialog()
                        ToastUtils.showCenterToastText(result)
                    }

                    // Each submitted entry is rebuilt with a blank local path and its network URL.
                    // When the entry had a local path, the URL is replaced by networkPath from the
                    // upload result whose path equals that local path. Entries with no match keep
                    // their previous network URL. The local imageList here shadows the activity
                    // field.
                    override fun onUploadFinish(uploadResultList: List<FileUploadResult>) {
                        hideProcessDialog()
                            val imageList = ArrayList<ImageKeyData>()
                            for (imageKeyData in list) {
                                val resultData = ImageKeyData(
                                    imageKeyData.requestKey, imageKeyData.requestName,
                                    imageKeyData.isRequired, "",
                                   imageKeyData.networkImageUrl,
                                    imageKeyData.isFlawImg, "", false, 0
                                )
                                if (!TextUtils.isEmpty(imageKeyData.localImgUrl)) {
                                    val match =
                                        this@SellPhotoCaptureActivity.getMatchImageKeyData(
                                            imageKeyData.localImgUrl!!,
                                            uploadResultList
                                        )
                                    if (match != null) {
                                        resultData.networkImageUrl = match.networkPath
                                    }
                                }
                                imageList.add(resultData)
                            }
                        this@SellPhotoCaptureActivity.setCallBack(imageList)

                    }
                })
        }else{
            setCallBack(list)
        }
    }

    /**
     * The result is posted on the "js_call" channel under resultKey only when resultKey is
     * non-empty, but the activity finishes either way.
     */
    private fun setCallBack(imageList: List<ImageKeyData?>?) {
        if (!TextUtils.isEmpty(resultKey)) {
            val data = JsCallObserverData()
            data.name = resultKey
            data.data = GsonUtils.toJson(imageList)
            EventBus2.get("js_call").post(data)
        }

        finish()
    }

    /**
     * The add tile and the prefill merge both depend on a non-empty defect list. With no defects,
     * jumpImageList is never merged and no add entry appears.
     */
    private fun setDefectsData(mList: List<DefectsData>?) {
        if (mList != null && !mList.isEmpty()) {
            mDefectsDataList.addAll(mList)
            imageList.add(mImageKeyData)
            mImageSelectAdapter?.setList(imageList)
            bindSelectImgList()
        }
    }

    /**
     * Storing a local path and clearing the network URL marks the slot for upload on submit.
     * Selection then advances unless the next entry is the add tile. For example, [a, b, add] with
     * photoIndex 1 steps to 2, sees isAdd, scrolls there to reveal the tile and steps back to 1.
     * Nothing advances when the last slot is already selected.
     */
    private fun setImageUrl(androidQToPath: String?, isRest: Boolean) {
        imageList[photoIndex].localImgUrl = androidQToPath
        imageList[photoIndex].networkImageUrl = ""
        if (photoIndex < imageList.size - 1) {
            photoIndex++
            if (imageList[photoIndex].isAdd) {
                mLinearLayoutManager?.scrollToPosition(photoIndex)
                photoIndex--
            } else {
                mLinearLayoutManager?.scrollToPosition(photoIndex)
            }
        }
        mImageSelectAdapter?.updateSelection(photoIndex, extraImageList)
        mImageSelectAdapter?.setList(imageList)
        if (isRest) {
            restPhoto()
        }
        checkMustImgSum()
    }

    private fun restPhoto() {
        photoImag = false
    }

    /**
     * Returns the first upload result whose path equals the given local path; a null list yields
     * null.
     */
    private fun getMatchImageKeyData(
        androidQToPath: String?,
        uploadResultList: List<FileUploadResult?>?
    ): FileUploadResult? {
        if (uploadResultList != null) {
            for (result in uploadResultList) {
                if (androidQToPath == result!!.path) {
                    return result
                }
            }
        }
        return null
    }

    var mLinearLayoutManager: LinearLayoutManager? = null

    var mImageSelectAdapter: ImageGridAdapter? = null

    /**
     * A single instance, appended once in setDefectsData; onFlawSelectClick and bindSelectImgList
     * insert at size - 1, which keeps it at the end.
     */
    val mImageKeyData: ImageKeyData =
        ImageKeyData(
            "",
            "瑕疵图",
            false,
            "",
            "",
            false,
            "",
            true,
            R.drawable.ic_flaw_photo_add
        )
    var jumpImageList: ArrayList<ImageKeyData> = ArrayList()
    /**
     * The adapter and layout manager are created only for a non-empty list. Otherwise they stay
     * null, and every later mImageSelectAdapter?. call does nothing.
     */
    private fun showPhotoImg(list: List<ImageKeyData>?) {
        if (list != null && !list.isEmpty()) {

            imageList.addAll(list)
            setMustImgList(list)

            mImageSelectAdapter = ImageGridAdapter(imageList, this)

            mLinearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

            binding.recyclerView.layoutManager = mLinearLayoutManager

            binding.recyclerView.adapter = mImageSelectAdapter
        }
    }

    /**
     * The subtitle shows the selected slot's name. The title turns color_00B578 once the filled
     * count reaches the number of required slots, and color_FF2F2F otherwise.
     */
    @SuppressLint("SetTextI18n")
    private fun setMustImgSum(photoCount: Int) {
        val requestName = imageList[photoIndex].requestName
        binding.subtitleText.text = requestName
        if (photoCount >= mustImageList.size) {
            binding.titleText.setTextColor(resources.getColor(R.color.color_00B578))
        } else {
            binding.titleText.setTextColor(resources.getColor(R.color.color_FF2F2F))
        }
    }

    /**
     * Called once with the category's initial keys; defect slots are never required, so they never
     * change this list.
     */
    private fun setMustImgList(list: List<ImageKeyData>) {
        for (imageKeyData in list) {
            if (imageKeyData.isRequired) {
                mustImageList.add(imageKeyData)
            }
        }
        setMustImgSum(0)
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.icon_left -> finish()
            // Opens the album with cropping enabled; only the first returned media is used, and it
            // fills the selected slot like a camera shot but without resetting photoImag.
            R.id.select_Photo_view -> {
                if (mImagerSelectManager == null) {
                    mImagerSelectManager = ImageSelectManager.getInstance(this)
                }
                mImagerSelectManager?.setCropOptions(true)
                mImagerSelectManager?.setSuccessCallback(object : MediaListCallback {
                    override fun onResult(result: List<LocalMedia>) {
                        if (result != null && !result.isEmpty()) {
                            setImageUrl(ImageSelectManager.getMediaPath(result[0]), false)
                        }
                    }
                })
                mImagerSelectManager?.selectAlbum()
            }

            // Only starts the capture; the resulting path comes back through
            // onTakePicturesSuccess.
            R.id.take_photo_view -> currentOnCameraOperationCall?.onStartPhotograph()
            2131362353 -> {
                if (photoImag) {
                    photoImag = false
                } else {
                    finish()
                }
            }
            R.id.icon_right ->                     // 闪光灯开关
                if (currentOnCameraOperationCall?.openCloseEnableTorch() == true) {
                    binding.iconRight.setImageResource(R.drawable.icon_photograph_flash_h)
                } else {
                    binding.iconRight.setImageResource(R.drawable.icon_photograph_flash)
                }

            // Submits: validation, then upload, then the result callback.
            R.id.footer_frame -> photoSuccess()
        }
    }

    override fun onReloadData() {
    }

    /**
     * Passes true so photoImag is reset after a camera capture.
     */
    override fun onTakePicturesSuccess(photoPath: String) {
        setImageUrl(photoPath, true)
    }

    override fun onTakePicturesError(message: String) {
    }

    override fun onGetPermissionStatus(statu: Boolean) {
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onAsynchronousCroppingComplete(s: String) {
        mImageSelectAdapter?.notifyDataSetChanged()
    }

    override fun onFlashStatusCall(statu: Boolean) {
    }

    override fun onItemAdd() {
        // The count includes the add tile, so the dialog is blocked only once imageList holds 16
        // or more entries.
        if (imageList.size > 15) {
            ToastUtils.showCenterToastText("最多可支持上传15张图片")
            return
        }
        FlawSelectDialog(this, this, extraImageList, mDefectsDataList).show()
    }

    override fun onFlawSelectClick(position: Int, data: DefectsData) {
        // size - 1 is the add tile's position, so the insert lands just before it and pushes it to
        // the end. For example, [a, b, c, add] selects index 3 and becomes [a, b, c, flaw, add].
        // Scrolling to index 4 keeps the add tile in view, and the new slot is optional because
        // isRequired is false.
        photoIndex = imageList.size - 1
        val flawImageKeyData = ImageKeyData(
            data.id,
            data.name,
            false,
            "",
            "",
            true,
            "",
            false,
            R.drawable.ic_flaw_photo
        )
        imageList.add(photoIndex, flawImageKeyData)
        extraImageList.add(
            flawImageKeyData
        )
        mImageSelectAdapter?.updateSelection(photoIndex, extraImageList)
        mImageSelectAdapter?.setList(imageList)
        mLinearLayoutManager?.scrollToPosition(photoIndex + 1)
        checkMustImgSum()
    }
}
