/*
 * Shows a bottom sheet of defect types in a two-column grid. A defect is marked selected when its
 * name matches the requestName of an already chosen image. The chosen images are copied once at
 * construction, but the defect list is the caller's own list, so the isSelect flags written in
 * bindViews and any appended "other" entry are visible to the caller. A tap dismisses the dialog
 * before the outer listener is called.
 */
package com.veldelor.goods.ui.consignment

import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.bean.DefectsData
import com.veldelor.goods.bean.ImageKeyData
import com.veldelor.goods.util.AndroidUtil
import app.databinding.ImageListBinding
import app.dialog.BindingDialog
import app.util.ScreenUtils

class FlawSelectDialog(
    context: AppCompatActivity,
    mOnItemClickListener: FlawSelectListener<DefectsData>,
    extraImageList: ArrayList<ImageKeyData>?,
    extraAllImageList: ArrayList<DefectsData>?
) : BindingDialog<BaseViewModel, ImageListBinding>(context) {
    private val mSelectedImageList: ArrayList<ImageKeyData> = ArrayList<ImageKeyData>()
    var mOnItemClickListener: FlawSelectListener<DefectsData>? = mOnItemClickListener
    private val mDefectsDataList: ArrayList<DefectsData>? = extraAllImageList

    init {
        if (extraImageList != null) {
            mSelectedImageList.addAll(extraImageList)
        }
    }

    /**
     * Linear scan that returns true when any chosen image's requestName equals the defect's name;
     * e.g. chosen images named A and B mark defect B selected but not defect C.
     */
    private fun isDefectSelected(mDefectsData: DefectsData): Boolean {
        if (mSelectedImageList.isEmpty()) {
            return false
        }
        for (mImageKeyData in mSelectedImageList) {
            if (mDefectsData.name == mImageKeyData.requestName) {
                return true
            }
        }
        return false
    }

    override fun loadData() {}

    override fun bindViews() {
        binding.image.setOnClickListener {
            dismiss()
        }
        // Counts chosen images whose requestKey is "other". It stays 0 when nothing is chosen,
        // which leaves "other" pickable.
        var otherNum = 0
        if (!mSelectedImageList.isEmpty()) {
            if (mDefectsDataList != null) {
                for (mImageKeyData in mDefectsDataList) {
                    mImageKeyData.isSelect = isDefectSelected(mImageKeyData)
                }
            }
            for (mImageKeyData in mSelectedImageList) {
                if (mImageKeyData.requestKey == "other") {
                    otherNum++
                }
            }
        } else {
            // With no chosen images, every defect is cleared, so flags set earlier on these shared
            // objects do not carry over.
            if (mDefectsDataList != null) {
                for (mImageKeyData in mDefectsDataList) {
                    mImageKeyData.isSelect = false
                }
            }
        }
        // An empty list gets no "other" entry. If no element has id "other", a new entry is
        // appended at the end. "other" becomes unpickable once three or
        // more images have requestKey "other".
        val mDefectsData = mDefectsDataList?.firstOrNull { it.id == "other" } ?: mDefectsDataList?.firstOrNull()
        if (mDefectsData != null) {
            if (mDefectsData.id == "other") {
                // E.g. three chosen images with requestKey "other" give otherNum 3, so isSelect is
                // true and the adapter ignores taps on it.
                mDefectsData.isSelect = otherNum >= 3
            } else {
                mDefectsDataList?.add(DefectsData("other", "其他", otherNum >= 3))
            }
        }

        // The !! throws if no defect list was passed in. The wrapper listener dismisses first,
        // then forwards the position and item to the outer listener.
        val mFlawSelectAdapter = FlawSelectAdapter(mDefectsDataList!!, object : FlawSelectListener<DefectsData> {
            override fun onFlawSelectClick(position: Int, data: DefectsData) {
                dismiss()
                mOnItemClickListener?.onFlawSelectClick(position, data)
            }
        })
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(30, 2))
        binding.recyclerView.setAdapter(mFlawSelectAdapter)
        binding.recyclerView.setLayoutManager(GridLayoutManager(context, 2))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowLayout()
    }

    override fun createBinding(): ViewBinding {
        return ImageListBinding.inflate(mActivity!!.layoutInflater)
    }

    fun applyWindowLayout() {
        val win = window
        val lp = win?.attributes
        if (lp != null) {
            lp.width = ScreenUtils.getScreenWidth()
            lp.height = AndroidUtil.dpToPxInt(context, 403)
            lp.gravity = Gravity.BOTTOM
        }
        win?.attributes = lp
    }
}
