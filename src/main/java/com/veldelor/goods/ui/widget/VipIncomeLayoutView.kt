/*
 * Shows a card with a title, a list of seller VIP grades drawn by VipPatternAdapter, an optional
 * html note, and a help icon that opens a rule dialog. The constructors inflate the layout and
 * look up its views. bindData fills the views, stores the activity and quote the dialog needs and
 * registers the help icon's listener, so the icon does nothing until bindData has run. The list's
 * adapter is created on the first bind and reused after that.
 */
package com.veldelor.goods.ui.widget

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldelor.goods.R
import com.veldelor.goods.bean.PackSellQuoteBean
import com.veldelor.goods.bean.SellerVipPatternsInfo
import com.veldelor.goods.ui.adapter.VipPatternAdapter
import app.dialog.DialogHelper

/**
 * 会员与收入布局封装
 */
class VipIncomeLayoutView : FrameLayout, View.OnClickListener {

    private var recyclerView: RecyclerView? = null
    private var titleView: TextView? = null
    private var ruleContainer: LinearLayout? = null
    private var descView: TextView? = null
    private var dialogMode = false
    private var helpIcon: ImageView? = null
    /**
     * The last quote passed to bindData; the help dialog shows its rule text.
     */
    private var quote: PackSellQuoteBean? = null
    private var activity: AppCompatActivity? = null

    constructor(conext: Context) : super(conext) {
        initView()
    }

    constructor(conext: Context, attrs: AttributeSet) : super(conext, attrs) {
        initView()
    }

    constructor(conext: Context, attrs: AttributeSet, defStyleAttr: Int) : super(conext, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        val view = inflate(context, R.layout.view_vip_income, null)
        recyclerView = view.findViewById(R.id.recyclerView)
        titleView = view.findViewById(R.id.titleView)
        ruleContainer = view.findViewById(R.id.ruleContainer)
        descView = view.findViewById(R.id.descView)
        helpIcon = view.findViewById(R.id.helpIcon)
        addView(view)
    }

    override fun onClick(v: View?) {
        // Only the help icon is handled. The dialog opens only when a quote is bound, its rule
        // text is neither null nor empty and this view's context is an AppCompatActivity. It is
        // built on the activity stored by bindData.
        when (v?.id) {
            R.id.helpIcon -> {
                val currentQuote = quote
                currentQuote?.let {
                   if(!TextUtils.isEmpty(currentQuote.getUserGainRuleText()) && context is AppCompatActivity){
                       // The rule text is parsed as html and turned back into a plain string, so
                       // markup is dropped and only its text appears.
                       DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                               .setTitle("收入计算规则")
                               .setRightMsg("我知道了")
                               .setAloneButton(true)
                               .setLevel(1)
                               .setContentMsg(Html.fromHtml(currentQuote.getUserGainRuleText()).toString())
                               .build(activity)
                               .show()
                   }
                }
            }
        }
    }

    /**
     * Shows the income of each seller VIP grade for the quote; newSellerText heads the card,
     * pricePopText (html) is the note under the list. price: the price the figures are for.
     */
    fun bindData(activity: AppCompatActivity, quote: PackSellQuoteBean?, list: List<SellerVipPatternsInfo>?,
                 newSellerText: String?, pricePopText: String?, price: String?) {
        this.activity = activity
        this.quote = quote
        // A null title becomes empty text rather than keeping the previous title.
        titleView?.text = newSellerText ?: ""
        // TextUtils.isEmpty is true for both null and empty, and either case clears the note and
        // hides it; otherwise the html is shown as styled text.
        descView?.text = if (TextUtils.isEmpty(pricePopText)) "" else Html.fromHtml(pricePopText)
        descView?.visibility = if (TextUtils.isEmpty(pricePopText)) View.GONE else View.VISIBLE
        helpIcon?.setOnClickListener(this)
        // Without a list view the method stops here, after the text fields and the listener are
        // already set.
        val rv = recyclerView ?: return
        var adapter = rv.adapter as? VipPatternAdapter
        // Runs on the first bind only; later binds keep the layout manager and adapter and just
        // replace the data.
        if (adapter == null) {
            rv.layoutManager = LinearLayoutManager(context)
            adapter = VipPatternAdapter()
            rv.adapter = adapter
        }
        adapter.setData(list)
    }

    fun setIsDilaog(isDialog :Boolean){
        dialogMode = isDialog
    }

}
