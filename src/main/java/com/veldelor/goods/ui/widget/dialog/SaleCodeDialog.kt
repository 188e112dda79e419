package com.veldelor.goods.ui.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.veldelor.goods.R
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.SaleCodeInfo
import com.veldelor.goods.mvvm.api.HttpCallListener
import com.veldelor.goods.mvvm.viewmodel.SaleCodeViewModel
import com.veldelor.goods.util.DialogUtil
import toast.ToastUtil

/**
 * Edits an order's sale code: the consultant's job number is saved for the order, and the saved
 * info goes back to the callback.
 */
class SaleCodeDialog(
    private val activity: AppCompatActivity,
    private val info: SaleCodeInfo,
    private val callback: Callback?
) : Dialog(activity, R.style.remind_dialog_style_small_radius), HttpCallListener<SaleCodeInfo> {

    interface Callback {
        fun onSaleCodeUpdated(mSaleResultInfo: SaleCodeInfo)
    }

    private var inputView: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sale_code)
        DialogUtil.dialogAutoWidth(this)
        inputView = findViewById(R.id.et_sale_id)
        inputView?.setText(info.saleId)
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener { save() }
    }

    private fun save() {
        val saleId = inputView?.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(saleId)) {
            ToastUtil.showToast("请填写服务顾问的工号")
            return
        }
        ViewModelProvider(activity).get(SaleCodeViewModel::class.java)
            .saveSaleMember(info.orderId, saleId, this)
    }

    override fun onHttpCallSuecss(data: SaleCodeInfo) {
        callback?.onSaleCodeUpdated(data)
        dismiss()
    }

    override fun onHttpCallError(error: ErrorMessage) {
        ToastUtil.showToast(error.msg)
    }
}
