/*
 * Shows one sale-code row that the user taps to open SaleCodeDialog, and displays the code the
 * dialog returns. setData must be called before the row does anything: it stores the SaleCodeInfo
 * and the host activity and renders the row. The dialog reports back through onSaleCodeUpdated,
 * which copies the new values into the stored object and renders again. refreshView picks one of
 * three states from canEditSale and saleNickName.
 */
package com.veldelor.goods.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.R
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppTracker
import com.veldelor.goods.bean.SaleCodeInfo
import com.veldelor.goods.ui.widget.dialog.SaleCodeDialog
import com.veldelor.goods.util.DisplayUtil
import toast.ToastUtil

/**
 * 售卖编码
 */
class SaleCodeView : FrameLayout,View.OnClickListener, SaleCodeDialog.Callback {

    private var activity: AppCompatActivity? = null
    private var saleCodeInfo: SaleCodeInfo? = null
    private var roleNameView: TextView? = null
    private var nickNameView: TextView? = null
    private var helpIcon : ImageView? = null
    private var editLayout : LinearLayout? = null

    constructor(conext: Context) : super(conext) {
        initView()
    }

    constructor(conext: Context, attrs: AttributeSet) : super(conext, attrs) {
        initView()
    }

    constructor(conext: Context, attrs: AttributeSet, defStyleAttr: Int) : super(conext, attrs, defStyleAttr) {
        initView()
    }

    private fun refreshView() {
        saleCodeInfo?.apply {
            if ("0" == canEditSale && TextUtils.isEmpty(saleNickName)) {
                // 不允许编辑且没有填写售卖编码，就不显示这行
                editLayout?.visibility = View.GONE
            } else {
                editLayout?.visibility = View.VISIBLE
                // With no code yet, a grey placeholder replaces the code and the role name is
                // hidden. With a code, both are shown, the code in dark text.
                if (TextUtils.isEmpty(saleNickName)) {
                    nickNameView?.setTextColor(resources.getColor(R.color.color_D1D1E2_100))
                    nickNameView?.text = "若无则不用填写"
                    roleNameView?.visibility = View.GONE
                } else {
                    nickNameView?.setTextColor(resources.getColor(R.color.color_26262D_100))
                    nickNameView?.text = saleNickName
                    roleNameView?.visibility = View.VISIBLE
                    roleNameView?.text = saleRoleName
                }
            }
        }
    }

    private fun initView() {
        // Inflated with no parent and then added with a fixed 49 dp height, so the row height does
        // not come from the layout's root.
        val view: View = View.inflate(context, R.layout.comm_sale_code_view, null)
        roleNameView = view.findViewById<View>(R.id.tv_role_name) as TextView
        nickNameView = view.findViewById<View>(R.id.tv_nick_name) as TextView
        helpIcon = view.findViewById<View>(R.id.iv_help) as ImageView
        editLayout = view.findViewById<View>(R.id.layout_edit) as LinearLayout

        // 点击区域：帮助、显示内容
        val helpBtn = view.findViewById<View>(R.id.iv_help) as ImageView
        helpBtn.setOnClickListener(this)

        val checkBtn = view.findViewById<View>(R.id.layout_main) as LinearLayout
        checkBtn.setOnClickListener(this)

        addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(AppApplication.getInstance().applicationContext, 49)))
    }

    /**
     * The new values are copied into the object held since setData instead of replacing it, so the
     * caller that passed that object sees the update. Before setData the update is dropped.
     */
    override fun onSaleCodeUpdated(mSaleResultInfo : SaleCodeInfo) {
        // SaleCode更新数据，界面显示要同步
        saleCodeInfo?.apply {
            saleNickName = mSaleResultInfo.saleNickName
            canEditSale = mSaleResultInfo.canEditSale
            saleRoleName = mSaleResultInfo.saleRoleName
            saleId = mSaleResultInfo.saleId

            refreshView()
        }
    }

    fun setData(mSaleCodeInfo : SaleCodeInfo, mActivity : AppCompatActivity) {
        saleCodeInfo = mSaleCodeInfo
        activity = mActivity
        refreshView()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_help -> {
                // 点击帮助
                ToastUtil.showToast("若此单有顾问为你服务，请填写服务顾问的工号")
            }
            R.id.layout_main -> {
                // 点击这行，弹出售卖编码编辑框
                activity?.apply act@{
                    saleCodeInfo?.apply {
                        // This return exits onClick, so a non-editable row opens nothing. A click
                        // before setData also does nothing, because activity and saleCodeInfo are
                        // still null.
                        if ("0" == this.canEditSale) { // 不允许编辑时不弹出
                            return
                        }
                        AppTracker.trackSaleCodeClick(orderId)
                        // The dialog gets the host activity, the stored SaleCodeInfo, and this
                        // view as its callback.
                        val saleCodeDialog = SaleCodeDialog(this@act, this, this@SaleCodeView)
                        saleCodeDialog.show()
                    }
                }
            }
        }
    }
}
