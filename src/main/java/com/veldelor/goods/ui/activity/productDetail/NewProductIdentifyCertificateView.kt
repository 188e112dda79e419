/*
 * Renders an identification report as a view that can be added from code: the layout is inflated
 * once and each section is filled from a ProductIdentifyReportBeanV2. The grade, name, description
 * and time are set directly. The image strip, flaw list and notice appear only when their data is
 * present. Tapping an image starts PhotoViewActivity with the full image list and the tapped
 * index.
 */
package com.veldelor.goods.ui.activity.productDetail

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldelor.goods.R
import com.veldelor.goods.bean.ProductIdentifyReportBeanV2
import com.veldelor.goods.ui.activity.imager.PhotoViewActivity
import com.veldelor.goods.ui.adapter.IdentifyReportFlawAdapter
import com.veldelor.goods.ui.adapter.IdentifyReportImageAdapter

import databinding.NewProductIdentifyCertificateBinding

class NewProductIdentifyCertificateView : FrameLayout {
    /**
     * Kept separately from View.getContext so that openPhotoViewer can start the viewer activity
     * from it.
     */
    private var context: Context? = null

    /**
     * Only the two-argument code constructor sets this. With the XML constructors it stays null,
     * so only the empty layout is shown.
     */
    private var reportBean: ProductIdentifyReportBeanV2? = null

    private lateinit var binding: NewProductIdentifyCertificateBinding

    /**
     * The bean must be assigned before bindReportData runs, because binding reads it only once,
     * here.
     */
    constructor(context: Context, reportBean: ProductIdentifyReportBeanV2?) : super(context) {
        this.context = context
        this.reportBean = reportBean
        bindReportData()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
        bindReportData()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        bindReportData()
    }

    private fun bindReportData() {
        // Inflated with no parent and then added as this FrameLayout's single child. Every
        // constructor calls this, so the layout exists even when there is no report.
        binding = NewProductIdentifyCertificateBinding.bind(LayoutInflater.from(getContext()).inflate(R.layout.new_product_identify_certificateview,null))
        addView(binding.root)
        reportBean?.let {
            // A degree such as "九五新" is shown with its trailing "新" in a separate view
            when {
                it.degreeName.equals("全新") -> {
                    binding.tvDegree.text = it.degreeName
                    binding.tvDegreeSuffix.visibility = View.GONE
                }
                // Splits off the last character whether or not it is the "新". For "九五新" (length
                // 3), tvDegree gets "九五" from subSequence(0, 2) and the suffix gets "新" from
                // subSequence(2, 3). "全新" is matched first, so it is never split.
                it.degreeName.contains("新") -> {
                    binding.tvDegree.text = it.degreeName.subSequence(0, it.degreeName.length - 1)
                    binding.tvDegreeSuffix.text = it.degreeName.subSequence(it.degreeName.length - 1, it.degreeName.length)
                    binding.tvDegreeSuffix.visibility = View.VISIBLE
                }
                else -> {
                    binding.tvDegree.text = it.degreeName
                    binding.tvDegreeSuffix.visibility = View.GONE
                }
            }
            binding.tvProductName.text = it.productName
            binding.tvDegreeDescription.text = it.degreeDescription
            // Elvis binds tighter than >, so a null list counts as size 0. With no images, the
            // RecyclerView gets no layout manager or adapter, and its visibility is left as the
            // layout sets it.
            if (it.productImages?.size?: 0 > 0) {
                val mReportLogoAdapter = IdentifyReportImageAdapter(it.productImages)
                binding.rvProductImages.layoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
                binding.rvProductImages.adapter = mReportLogoAdapter
                // Passes the adapter so the viewer receives all images, not only the tapped one.
                mReportLogoAdapter.setOnItemClickListener { adapter, view, position -> openPhotoViewer(this, adapter, view, position) }
            }

            // The flaw list, its title and its divider are shown or hidden together, so no empty
            // section is left behind.
            if (it.flaw?.size ?: 0 > 0) {
                binding.rvFlaw.visibility = View.VISIBLE
                binding.flawTitleView.visibility = View.VISIBLE
                binding.flawDividerView.visibility = View.VISIBLE
                val reportAdapter = IdentifyReportFlawAdapter(it.flaw)
                binding.rvFlaw.layoutManager = LinearLayoutManager(getContext())
                binding.rvFlaw.adapter = reportAdapter
            } else {
                binding.rvFlaw.visibility = View.GONE
                binding.flawTitleView.visibility = View.GONE
                binding.flawDividerView.visibility = View.GONE
            }

            // A null or empty notice hides both the notice text and its divider.
            if (!TextUtils.isEmpty(it.notice)) {
                binding.noticeDividerView.visibility = View.VISIBLE
                binding.tvNotice.visibility = View.VISIBLE
                val noticeContent = "特殊说明 ${it.notice}"
                val spannableString = SpannableStringBuilder(noticeContent)
                val colorSpan = ForegroundColorSpan(resources.getColor(R.color.red_FF3A49))
                // true means the size is in dp, so the label is 12dp whatever the TextView's own
                // text size is.
                val fontSpan = AbsoluteSizeSpan(12, true)
                val styleSpan = StyleSpan(Typeface.BOLD)
                // Highlight the four-character label in front of the notice
                spannableString.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(styleSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(fontSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.tvNotice.text = spannableString
            } else {
                binding.noticeDividerView.visibility = View.GONE
                binding.tvNotice.visibility = View.GONE
            }

            binding.tvTime.text = it.time
        }
    }

    /**
     * adapter.data must really be an ArrayList of String. Another list type makes the cast fail
     * when an image is tapped. The viewer gets the bundle under "param", with the list under
     * "imgs" and the index under "poi".
     */
    private fun openPhotoViewer(productDetailActivity: NewProductIdentifyCertificateView, adapter: BaseQuickAdapter<*, *>, view: View, poi: Int) {
        val imgs = adapter.data
        val bundle = Bundle()
        bundle.putStringArrayList("imgs", imgs as ArrayList<String>)
        bundle.putInt("poi", poi)
        Intent(productDetailActivity.context, PhotoViewActivity::class.java).apply {
            putExtra("param", bundle)
            // Nothing starts if context is null. The context is not an Activity here, so any flags
            // the platform needs for that are not added.
            productDetailActivity.context?.startActivity(this)
        }
    }
}
