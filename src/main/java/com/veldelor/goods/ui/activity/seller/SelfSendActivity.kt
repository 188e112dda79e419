/*
 * A seller consignment screen that collects a brand and category pair plus up to five photos, then
 * passes them to ConsignNowManager.submit. initData fills the starting state from intent extras,
 * either by loading an existing product by productId through the view model or by building brand
 * and category from the extras. selectBrand and reselectData get a new choice through
 * ActivityResultRouter and hand it to mathBrandData. mAllImages is the shared photo list: real
 * images followed by a trailing add tile while fewer than five are chosen. checkComfirParameter
 * restyles the submit button whenever brand, category, images or the agreement checkbox change.
 */
package com.veldelor.goods.ui.activity.seller

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.luck.picture.lib.entity.LocalMedia
import com.veldelor.goods.R
import com.veldelor.goods.app.StatisticsHelper
import com.veldelor.goods.app.coms.ImagePriviewOpenManger
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.CategoryData
import com.veldelor.goods.bean.NewBrandBean
import com.veldelor.goods.cache.CacheManager
import com.veldelor.goods.mvvm.viewmodel.ConsignmentViewModel
import com.veldelor.goods.ui.activity.WebLoadActivity
import com.veldelor.goods.ui.adapter.ImagePhotoSelectAdapter
import com.veldelor.goods.ui.adapter.ImagerSelectCallback
import com.veldelor.goods.util.ClickUtils as ClickUtil
import com.veldelor.goods.util.DisplayUtil
import com.veldelor.imageswitcher.ImagerSelectManager
import com.veldelor.imageswitcher.ben.ZhierLocalMedia
import decoration.GridSpaceItemDecoration
import callback.ResultCallback
import app.media.MediaListCallback
import com.veldelor.goods.util.JsonUtil
import privacy.PrivacyProtocolHelper
import toast.ToastUtil as ToastHelper
import databinding.ActivitySelfSendBinding
import maskwindow.MaskWindowManager
import router.ActivityResultRouter

/**
 * 包邮寄出
 */
class SelfSendActivity : VbBaseActivity<ConsignmentViewModel, ActivitySelfSendBinding>(), View.OnClickListener, ImagerSelectCallback {
    /**
     * Set together with mCategoryData by initData, laodUpProductInfo and mathBrandData; submit
     * refuses to run while either is null.
     */
    private var mNewBrandBean: NewBrandBean? = null
    private var mCategoryData: CategoryData? = null

    /**
     * Shared by reference with the adapter once it is created. Real photos come first and the add
     * tile, when present, is last, so size > 1 means at least one real photo: one photo plus the
     * tile gives size 2.
     */
    private var mAllImages = ArrayList<ZhierLocalMedia>()

    private var mImagePhotoSelectAdapter: ImagePhotoSelectAdapter? = null

    /**
     * Created in initView, so it exists before any submit click can reach it.
     */
    private var mConsignNowManager: ConsignNowManager? = null

    /**
     * JSON object with "brand" and "category" keys, the same shape that mathBrandData parses.
     */
    private var brandDataStr: String = ""

    private val MAX_SELECT_IMG = 5
    /**
     * True only when a productId extra was supplied; forwarded to submit together with productId.
     */
    private var isUpProductInfo = false
    private var productId: String = ""//商品id
    private var relevanceProductId: String = ""//关联关闭的货品id
    /**
     * Either the entrySource extra or a value inferred in initData; the default "0" means no image
     * and no brand was passed.
     */
    private var entrySource: String = "0"//寄售入口来源
    /**
     * isBackPage and resultKey are only forwarded unchanged to submit.
     */
    private var isBackPage: String = "0"
    private var resultKey: String = ""



    override fun getPagerDescribe(): String {
        return "自主寄出"
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    override fun getVbBindingView(): ViewBinding {
        return ActivitySelfSendBinding.inflate(layoutInflater)
    }

    /**
     * getShellInfo runs first in every case, whatever the extras contain. Then either the
     * productId path or the brand/category extras path fills the selection.
     */
    override fun initData() {
        getShellInfo()
        intent?.extras?.let { bd ->
            val productId = bd.getString("productId")
            val isBackPage = bd.getString("isBackPage")
            val resultKey = bd.getString("resultKey")
            // Fields are overwritten only by non-empty extras, so the "0" and "" defaults survive
            // when an extra is missing.
            if (!TextUtils.isEmpty(resultKey)) {
                this.resultKey = resultKey!!
            }
            if (!TextUtils.isEmpty(isBackPage)) {
                this.isBackPage = isBackPage!!
            }
            //商品id，上架传递
            if (!TextUtils.isEmpty(productId)) {
                this.productId = productId!!
                isUpProductInfo = true
                laodUpProductInfo(productId)
            } else {
                val brandId = bd.getString("brandId")
                val brandName = bd.getString("brandName")
                val categoryId = bd.getString("categoryId")
                val categoryName = bd.getString("categoryName")
                val category = bd.getString("category")
                val categoryDesc = bd.getString("categoryDesc")
                val mainImageUrl = bd.getString("mainImageUrl")
                val relevanceProductId = bd.getString("relevanceProductId")
                val entrySource = bd.getString("entrySource")
                if (!TextUtils.isEmpty(relevanceProductId)) {
                    this.relevanceProductId = relevanceProductId.toString()
                }
                // A passed main image becomes a network image. getAddImagerView then appends an
                // add tile because 0 existing + 1 new < 5.
                if (!TextUtils.isEmpty(mainImageUrl)) {
                    val zhierLocalMedia = ZhierLocalMedia()
                    zhierLocalMedia.path = mainImageUrl!!
                    zhierLocalMedia.isNetworkImg = true
                    setImageListAdapter(getAddImagerView(arrayListOf(zhierLocalMedia)))
                    checkComfirParameter()
                }
                // An explicit entrySource wins. Otherwise a main image gives "1", a brand id alone
                // gives "2", and neither gives "0". Example: only brandId present → "2".
                if (!TextUtils.isEmpty(entrySource)) {
                    this.entrySource = entrySource.toString()
                } else {
                    if (!TextUtils.isEmpty(mainImageUrl)) {
                        this.entrySource = "1"
                    } else if (!TextUtils.isEmpty(brandId)) {
                        this.entrySource = "2"
                    } else {
                        this.entrySource = "0"
                    }
                }

                // Without a category name the selection stays null, so a later submit stops at the
                // brand toast.
                if (TextUtils.isEmpty(categoryName)) {
                    return
                }
                val brandBean = NewBrandBean()
                brandBean.id = brandId.toString()
                if (!TextUtils.isEmpty(category)) {
                    // The category extra is parsed as JSON into a String before it is stored on
                    // the brand.
                    brandBean.category = JsonUtil.fromJson(category, String::class.java)
                }
                brandBean.brandConsignName = brandName
                mCategoryData = CategoryData(categoryId.toString(), "", categoryName!!, categoryDesc)
                mNewBrandBean = brandBean
                // brandDataStr is built in the same brand/category map shape that mathBrandData
                // expects.
                val resultMap = hashMapOf<String, String>()
                resultMap["brand"] = JsonUtil.toJson(mNewBrandBean)
                resultMap["category"] = JsonUtil.toJson(mCategoryData)
                brandDataStr = JsonUtil.toJson(resultMap)
                setBrandCategory()
            }
        }
    }

    /**
     * 加载货品上架信息
     */
    private fun laodUpProductInfo(productId: String) {
        // Each emission rebuilds the brand and category from the product, converts every image URL
        // into a network image and refreshes the labels.
        mViewModel.getProductUpInfo(productId).observe(this) {
            val brandBean = NewBrandBean()
            brandBean.brandConsignName = it.brandConsignName
            brandBean.name = it.brandName
            brandBean.id = it.brandId

            val categoryData = CategoryData(
                it.categoryId, "", it.categoryName
                , it.categoryDesc
            )
            mNewBrandBean = brandBean
            mCategoryData = categoryData
            val resultMap = hashMapOf<String, String>()
            resultMap["brand"] = JsonUtil.toJson(mNewBrandBean)
            resultMap["category"] = JsonUtil.toJson(mCategoryData)
            brandDataStr = JsonUtil.toJson(resultMap)
            val images = mutableListOf<ZhierLocalMedia>()
            for (tempUrl in it.images) {
                val mLocalMedia = ZhierLocalMedia()
                mLocalMedia.path = tempUrl
                mLocalMedia.isNetworkImg = true
                images.add(mLocalMedia)
            }
            // With no images, the add-tile-only list from initView is left as it is.
            if (images.isNotEmpty()) {
                setImageListAdapter(getAddImagerView(images as ArrayList<ZhierLocalMedia>))
                checkComfirParameter()
            }
            setBrandCategory()
        }
    }

    private fun getShellInfo() {
        // With brokerage text, the submit bar is 44dp with a regular title and the text shown
        // below. Without it, the bar is 38dp with a bold title and the text hidden.
        mViewModel.getSellInfo().observe(this) {
            notifyEvent(it.sellerGradeId)
            if (!TextUtils.isEmpty(it.sellFirstBrokerageText)) {
                binding.tvSubmit.typeface = Typeface.DEFAULT
                val params = binding.submitView.layoutParams
                params.height = DisplayUtil.dpToPx(this@SelfSendActivity, 44)
                binding.tvBrokerageText.visibility = View.VISIBLE
                binding.tvBrokerageText.text = it.sellFirstBrokerageText
            } else {
                binding.tvSubmit.typeface = Typeface.DEFAULT_BOLD
                val params = binding.submitView.layoutParams
                params.height = DisplayUtil.dpToPx(this@SelfSendActivity, 38)
                binding.tvBrokerageText.visibility = View.GONE
            }
        }
    }

    /**
     * Only for seller grade 0, and only while the "notifyEvent" cache key is empty. The first
     * emission writes that key, so later visits skip observing.
     */
    private fun notifyEvent(sellerGradeId: Int) {
        if (sellerGradeId == 0){
            if (TextUtils.isEmpty(CacheManager.getInstance().getString("notifyEvent"))){
                mViewModel.notifyEvent.observe(this){
                    CacheManager.getInstance().putString("notifyEvent","notifyEvent")

                }
            }
        }
    }


    /**
     * The manager is created and the list is seeded with a single add tile (0 + 0 < 5) before any
     * click or image callback can use them.
     */
    override fun initView() {
        StatisticsHelper.recordPage("免邮寄出")
        mConsignNowManager = ConsignNowManager(this, false)
        setTitleName("免邮寄出")
        rightText?.visibility = View.GONE
        rightImager?.let {
            it.visibility = View.VISIBLE
            it.setImageResource(R.mipmap.icon_csmc)
            it.setOnClickListener {
                MaskWindowManager.showWindow(14, true)
            }
        }
        binding.selectBrandView.setOnClickListener(this)
        binding.submitView.setOnClickListener(this)
        binding.guideView.setOnClickListener(this)
        binding.reselectView.setOnClickListener(this)
        // Any checkbox change re-evaluates the submit button style.
        binding.cbAgreement.setOnCheckedChangeListener { _, _ -> checkComfirParameter() }
        PrivacyProtocolHelper.bind(this,binding.tvPrivacyProtocol)
        setImageListAdapter(getAddImagerView(null))
        checkComfirParameter()
    }

    /**
     * Counts the real photos already in mAllImages plus the incoming list and appends an add tile
     * only while the total is below five. Example: 3 existing + 2 new = 5 gives no tile; 3 + 1 = 4
     * gets one. A non-null argument list is modified in place.
     */
    private fun getAddImagerView(images: ArrayList<ZhierLocalMedia>?): ArrayList<ZhierLocalMedia> {
        val list = images ?: ArrayList()
        return when (getNotAddImagSize(mAllImages) + list.size < MAX_SELECT_IMG) {
            true -> {
                list.add(ZhierLocalMedia(true))
                list
            }
            false -> {
                list
            }
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ClickUtil.isFastClick()) {
            return
        }
        when (v?.id) {
            2131363213 -> {
                //查看指南
                WebLoadActivity.startWithUrl(
                    this,
                    "https://mix.resale.example/activity/index?id=13759"
                )
            }
            2131363537 -> {
                //选择品牌
                selectBrand()
            }
            2131362875 -> {
                reselectData()
            }
            // Checks run in a fixed order: brand, category, at least one photo, then the
            // agreement. Each failure shows its own toast.
            2131362544 -> {
                //提交
                if (mNewBrandBean == null) {
                    ToastHelper.show("请选择品牌")
                    return
                }
                if (mCategoryData == null) {
                    ToastHelper.show("请选择品类")
                    return
                }
                if (mAllImages.isNotEmpty() && mAllImages.size > 1) {
                    if (!binding.cbAgreement.isChecked) {
                        ToastHelper.show("请阅读并同意卖家服务协议与易物收费规则")
                        return
                    }
                    val images = ArrayList<String>()
                    val networkImages = ArrayList<String>()
                    // The add tile is skipped. Prefilled URLs go to networkImages and picked local
                    // files go to images, so submit can treat them separately.
                    for (media in mAllImages) {
                        if (!media.isAdd) {
                            if (media.isNetworkImg) {
                                networkImages.add(media.path)
                            } else {
                                images.add(media.path)
                            }
                        }
                    }
                    mConsignNowManager?.submit(mCategoryData!!.categoryId, mNewBrandBean!!.id.toString()
                        , images, networkImages,
                        isUpProductInfo, productId, entrySource, relevanceProductId, isBackPage, resultKey)
                } else {
                    ToastHelper.show("请选择图片")
                    return
                }
            }
        }
    }

    /**
     * Needs both a brand and a category. It sends the current selection as JSON under the
     * "badyInfo" key. The callback removes itself first, so it fires once, then hands the result
     * to mathBrandData.
     */
    private fun reselectData() {
        if (mNewBrandBean == null || mCategoryData == null) {
            return
        }
        val resultMap = hashMapOf<String, String>()
        resultMap["category"] = JsonUtil.toJson(mNewBrandBean!!.category)
        resultMap["brandConsignName"] = mNewBrandBean!!.brandConsignName
        resultMap["brandId"] = mNewBrandBean!!.id
        resultMap["categoryId"] = mCategoryData!!.categoryId
        resultMap["categoryName"] = mCategoryData!!.categoryName
        mCategoryData?.categoryDesc?.let { resultMap.put("categoryDesc", it) }
        ActivityResultRouter.startForResult(
            this
            , "badyInfo"
            , "badyInfo"
            , JsonUtil.toJson(resultMap)
            , -1
        )
        registerCall("badyInfo", object : ResultCallback {
            override fun onResult(result: Any?) {
                removeCall("badyInfo")
                result?.toString()?.let {
                    mathBrandData(it)
                }
            }
        })
    }

    /**
     * 选择品牌品类（品牌）
     */
    private fun selectBrand() {
        // Opens the picker with an empty payload under "selfSend". The one-shot callback re-checks
        // the button, and mathBrandData later re-checks again after updating the selection.
        ActivityResultRouter.startForResult(this, "selfSend", "selfSend", "")
        registerCall("selfSend", object : ResultCallback {
            override fun onResult(result: Any?) {
                removeCall("selfSend")
                checkComfirParameter()
                result?.toString()?.let {
                    mathBrandData(it)
                }
            }
        })
    }

    private var mImagerSelectManager: ImagerSelectManager? = null

    /**
     * 选择图片
     */
    private fun selectPhoto() {
        // The manager is fetched once and reused. Picked files become local (non-network) items
        // whose path is the media's realPath, and the picker limit comes from getOptionalImageSum.
        if (mImagerSelectManager == null) {
            mImagerSelectManager = ImagerSelectManager.getInstance(this)
        }
        mImagerSelectManager?.setSuccessCallback(object : MediaListCallback {
            override fun onResult(selectList: List<LocalMedia>) {
                StatisticsHelper.recordEvent("完成","")
                selectList?.let { list ->
                    val mediaList = mutableListOf<ZhierLocalMedia>()
                    for (localMedia in list) {
                        val media = ZhierLocalMedia()
                        media.mLocalMedia = localMedia
                        media.path = localMedia.realPath.toString()
                        mediaList.add(media)
                    }
                    setImageListAdapter(getAddImagerView(mediaList as ArrayList<ZhierLocalMedia>))
                    checkComfirParameter()
                }
            }
        })
        mImagerSelectManager?.setCompressSize(1024)
        mImagerSelectManager?.setMaxSelectCount(getOptionalImageSum())
        mImagerSelectManager?.show()
    }

    /**
     * 获取可选子图成的个数（加号算不当可选图片个数）
     */
    private fun getOptionalImageSum(): Int {
        // Subtracts one for the add tile. Example: 2 photos + tile (size 3) → 5 − 2 = 3 more
        // allowed.
        return MAX_SELECT_IMG - (mAllImages.size - 1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setImageListAdapter(list: ArrayList<ZhierLocalMedia>) {
        // The old trailing add tile is dropped before appending, so the tile that getAddImagerView
        // placed at the end of the new list is the only one.
        if (this.mAllImages.size > 0) {
            if (mAllImages[mAllImages.size - 1].isAdd) {
                mAllImages.removeAt(mAllImages.size - 1)
            }
        }
        this.mAllImages.addAll(list)
        // The first call creates the adapter on mAllImages itself with a 3-column grid and 20-unit
        // spacing. Later calls only reset the list and refresh.
        if (null == mImagePhotoSelectAdapter) {
            mImagePhotoSelectAdapter = ImagePhotoSelectAdapter(this.mAllImages, this)
            binding.rvImages.layoutManager = GridLayoutManager(this, 3)
            binding.rvImages.addItemDecoration(GridSpaceItemDecoration(this, 20, 20, 3))
            binding.rvImages.adapter = mImagePhotoSelectAdapter
        } else {
            mImagePhotoSelectAdapter?.setList(mAllImages)
            mImagePhotoSelectAdapter?.notifyDataSetChanged()
        }
        checkComfirShow()
    }

    /**
     * 显示协议，底部确认布局
     */
    private fun checkComfirShow() {
        val showFlag = mNewBrandBean != null && mCategoryData != null && mAllImages.size > 1
        if (showFlag) {
            binding.submitView.visibility = View.VISIBLE
        } else {
            binding.submitView.visibility = View.VISIBLE
        }
    }

    /**
     * 检查确定按钮是否可点
     */
    private fun checkComfirParameter() {
        // The enabled style needs a brand, a category, more than one list entry and the agreement
        // checked. Only the background changes; clicks still reach onClick, which reports what is
        // missing.
        var success = (mNewBrandBean != null && mCategoryData != null)
        if (success) {
            success = mAllImages.size > 1 && binding.cbAgreement.isChecked
        }
        if (success) {
            binding.submitView.setBackgroundResource(R.drawable.bg_blue_7f_round5)
        } else {
            binding.submitView.setBackgroundResource(R.drawable.bg_blue_7f26_round5)
        }
    }

    /**
     * 设置品牌品类（品牌）
     */
    private fun setBrandCategory() {
        // The category label is hidden first and shown again only when category data exists. A
        // non-empty brand name replaces the select prompt.
        binding.tvCategoryName.visibility = View.GONE
        val goodsName = mNewBrandBean?.brandConsignName ?: ""
        mCategoryData?.let {
            binding.tvCategoryName.visibility = View.VISIBLE
            binding.tvCategoryName.text = it.categoryName
            binding.categoryView.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(goodsName)) {
            binding.selectBrandView.visibility = View.GONE
            binding.tvBrandName.text = goodsName
            setBradnClick(goodsName, mCategoryData!!.categoryName)
            binding.tvBrandName.setTextColor(resources.getColor(R.color.color_333333))
        }
        // After the labels change, the button state is refreshed and the reminder for the new
        // brand/category pair is fetched.
        checkComfirShow()
        checkComfirParameter()
        checkBrandAlterMsg()
    }


    private fun setBradnClick(goodsName: String, categoryName: String?) {
    }

    /**
     * 用于处理从上一个页面传递过来的参数
     */
    private fun mathBrandData(result: String) {
        // Expects a JSON object with "brand" and "category" entries and keeps the raw string in
        // brandDataStr.
        brandDataStr = result
        val json = JSON.parseObject(result)
        val bData = json["brand"].toString()
        mCategoryData = JsonUtil.fromJson(json["category"].toString(), CategoryData::class.java)
        mNewBrandBean = JsonUtil.fromJson(bData, NewBrandBean::class.java)
        setBrandCategory()
    }

    override fun onAddImager() {
        selectPhoto()
        StatisticsHelper.recordEvent("添加图片","")
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onImagerClose(mImageItem: ZhierLocalMedia) {
        // After removal, if fewer than five items remain and the last is not an add tile, one is
        // appended. Example: 5 photos, remove one → 4 photos + tile.
        this.mAllImages.remove(mImageItem)
        if (this.mAllImages.size < MAX_SELECT_IMG) {
            if (!mAllImages[mAllImages.size - 1].isAdd) {
                val mLocalMedia = ZhierLocalMedia()
                mLocalMedia.isAdd = true
                this.mAllImages.add(mLocalMedia)
            }
        }
        mImagePhotoSelectAdapter?.setList(this.mAllImages)
        mImagePhotoSelectAdapter?.notifyDataSetChanged()
        checkComfirParameter()
    }

    /**
     * Counts entries that are not the add tile; a null or empty list gives 0.
     */
    private fun getNotAddImagSize(list: ArrayList<ZhierLocalMedia>?): Int {
        var num = 0
        if (null == list || list.isEmpty()) {
            return num
        }
        for (media in list) {
            if (!media.isAdd) {
                num++
            }
        }
        return num
    }

    /**
     * position is an index into mAllImages while imagerList skips the add tile. The two line up
     * because the tile can only sit at the end.
     */
    override fun onPreviewImager(mImageItem: ZhierLocalMedia) {
        if (ClickUtil.isFastDoubleClick()) {
            return
        }
        val imagerList = ArrayList<String>()
        var position = 0
        for (index in mAllImages.indices) {
            val media = mAllImages[index]
            if (!media.isAdd) {
                if (media == mImageItem) {
                    position = index
                }
                imagerList.add(media.path)
            }
        }
        ImagePriviewOpenManger.instance().openPrivewImage(
            this,
            imagerList,
            position,
            null
        )
    }

    override fun providerVMClass(): Class<ConsignmentViewModel> = ConsignmentViewModel::class.java


    override fun startObserve() {
        super.startObserve()
        // Only error code 1008 hides the progress dialog and shows its message here. Any exception
        // always does both.
        mViewModel.getErrorMessageLiveData().observe(this) {
            if (1008 == it.code) {
                hideProcessDialog()
                ToastHelper.show(it.msg)
            }
        }
        mViewModel.getExceptionLiveData().observe(this) {
            hideProcessDialog()
            ToastHelper.show(it.toString())
        }
    }

    override fun onReloadData() {

    }

    /**
     * Needs both a brand and a category. A single reminder is shown as is; several are numbered
     * and joined by newlines, e.g. ["a","b"] → "1.a\n2.b". A null response or null list hides the
     * view.
     */
    private fun checkBrandAlterMsg() {
        mNewBrandBean?.run {
            val brandId = id
            mCategoryData?.run {
                mViewModel.getRemindMsg(categoryId, brandId).observe(this@SelfSendActivity) {
                    if (it != null) {
                        it.remindMsg?.run {
                            val stringBuffer = StringBuffer()
                            if (this.size == 1) {
                                stringBuffer.append(this[0])
                            } else {
                                for (b in this.indices) {
                                    stringBuffer.append((b + 1).toString() + ".")
                                    stringBuffer.append(this[b])
                                    if (b < this.size - 1) {
                                        stringBuffer.append("\n")
                                    }
                                }
                            }
                            setAlterMsg(stringBuffer.toString())
                        } ?: setAlterMsg("")
                    } else {
                        setAlterMsg("")
                    }

                }
            }
        }
    }

    /**
     * An empty message hides the reminder view instead of showing blank text.
     */
    private fun setAlterMsg(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            binding.tvAlterMsg.text = msg
            binding.tvAlterMsg.visibility = View.VISIBLE
        } else {
            binding.tvAlterMsg.visibility = View.GONE
        }
    }
}
