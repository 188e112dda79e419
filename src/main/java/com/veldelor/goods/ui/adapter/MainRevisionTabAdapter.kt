/*
 * Draws a row of main tabs and keeps one of them selected: the selected tab's name is bold in
 * selectTextColor, the others are normal in unSelectTextColor, and the scan-code tab shows a QR
 * image in place of a name. A tap goes through mainRevisionTabClick to selectItem, which asks the
 * OnTabSelectCall and, only on a true answer, moves selectedTab, redraws and hides that tab's
 * popup. The store tab can show a StoreNamePopup once per store name and the me tab a BubblePopup
 * while num is positive. canShowPopup decides both, so after a redraw the two are not shown
 * together. Setters for colors, login, the popup switch, the store name and the count each redraw
 * the list.
 */
package com.veldelor.goods.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import badgeutil.BadgeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.LanguageManager
import com.veldelor.goods.app.db.cache.CacheDataManager
import com.veldelor.goods.bean.HomeAtmosphereInfo
import com.veldelor.goods.bean.MainRevisionTabInfo
import com.veldelor.goods.bean.web.Atmosphere
import com.veldelor.goods.ui.widget.BubblePopup
import com.veldelor.goods.ui.widget.StoreNamePopup
import app.model.MainTab
import app.util.ToastUtils
import viewutil.ViewVisibilityUtil

/**
 * data must hold at least one tab, because init takes data[0] as the first selection; storeName is
 * the cache key for the store popup's shown flag.
 */
class MainRevisionTabAdapter(
    data: MutableList<MainRevisionTabInfo>,
    storeName: String,
   mOnTabSelectCall: OnTabSelectCall?
) : BaseQuickAdapter<MainRevisionTabInfo, BaseViewHolder>(R.layout.item_main_revision_tab, data) {
    private var storePopup: StoreNamePopup? = null
    private var mePopup: BubblePopup? = null
    /**
     * Color strings must be accepted by Color.parseColor, which convert calls on every bind;
     * resetColor restores these two defaults.
     */
    private var unSelectTextColor = "#26000026"
    private var selectTextColor = "#1F665E"
    private var storeName: String = ""
    /**
     * Count that enables the me-tab bubble; zero or less keeps it hidden.
     */
    private var num = 0
    private var isStyleChange = false
    private var isShowPopup = true
    private var isLogin = false
    /**
     * For non-English languages tab names get 0.1 letter spacing, and the store tab is set back to
     * 0.
     */
    private var usehuanhangLetterSpacing = true//与语言有关
    @SuppressLint("NotifyDataSetChanged")
    override fun convert(
        holder: BaseViewHolder,
        item: MainRevisionTabInfo,
    ) {

        val vs = holder.getView<View>(R.id.vs)
        val tvTabName = holder.getView<TextView>(R.id.tvTabName)
        tvTabName.visibility = View.VISIBLE
        val llSelected1 = holder.getView<LinearLayout>(R.id.llSelected1)
        val llSelected2 = holder.getView<LinearLayout>(R.id.llSelected2)
        val imgQrCode = holder.getView<ImageView>(R.id.imgQrCode)
        val imgNumPoint3 = holder.getView<ImageView>(R.id.imgNumPoint3)
        // The badge on imgNumPoint3 shows when messageSum is above zero and hides otherwise.
        if (item.messageSum>0) {
            BadgeUtil.show(imgNumPoint3)
        }else{
            BadgeUtil.hide(imgNumPoint3)
        }
        if(usehuanhangLetterSpacing) {
            tvTabName?.setLetterSpacing(.1f)
        }
        // The scan-code tab shows only imgQrCode and skips the selection styling and popups below.
        if(item.mType== MainTab.SCAN_CODE) {
            ViewVisibilityUtil.hide(tvTabName)
            ViewVisibilityUtil.show(imgQrCode)
        }else{
            ViewVisibilityUtil.hide(imgQrCode)
            ViewVisibilityUtil.show(tvTabName)
            tvTabName?.text = item.tabName
            if(item.mType== MainTab.STORE&&usehuanhangLetterSpacing) {
                tvTabName?.setLetterSpacing(0f)
            }

            // selectedTab must not be null here or the !! throws; setSelected(null) leaves it null
            // until the next selection. Both branches keep llSelected1 and llSelected2 hidden;
            // only color and weight differ.
            if (selectedTab!!.mType == item.mType) {//当前位置
                ViewVisibilityUtil.hide(llSelected1)
                ViewVisibilityUtil.hide(llSelected2)
                tvTabName.setTextColor(Color.parseColor(selectTextColor))
                tvTabName.setTypeface(null, Typeface.BOLD)
            } else {
                tvTabName.setTextColor(Color.parseColor(unSelectTextColor))
                tvTabName.setTypeface(null, Typeface.NORMAL)
                ViewVisibilityUtil.hide(llSelected1)
                ViewVisibilityUtil.hide(llSelected2)
            }
            if (item.mType == MainTab.STORE) {
                // The store popup is dismissed and dropped when there is no base config, no store
                // name or no login, when popups are off, or when the me bubble qualifies through
                // canShowPopup.
                if (AppConfig.getBaseConfig() == null || TextUtils.isEmpty(storeName) || !isLogin || !isShowPopup || canShowPopup()) {
                    if (storePopup != null) {
                        storePopup?.dismiss()
                        storePopup = null
                    }
                } else if (TextUtils.isEmpty(CacheDataManager.getValue(storeName))) {
                    // Built once and reused; later binds only update its name and show it again at
                    // vs.
                    if (storePopup == null) {
                        storePopup = StoreNamePopup(context, storeName, { v ->
                            storeNamePopupClick(
                                MainRevisionTabAdapter@ this, item, holder, v
                            )
                        })
                    }
                    storePopup?.setStoreName(storeName)
                    storePopup?.showAt(vs)
                }
            }

            if (item.mType == MainTab.ME_TAB) {
                // Example: logged in, num = 2, popups on and a selected tab that is not the me tab
                // gives true, so the bubble shows; selecting the me tab makes it false, and the
                // bubble is hidden and dropped.
                if (canShowPopup()) {
                    if (mePopup == null) {
                        mePopup = BubblePopup(
                            context,
                            context.resources.getString(R.string.pending_buyer_offer), { v ->
                                onMePopupClicked(
                                    v
                                )
                            })
                    }
                    mePopup?.showAt(vs)
                } else {
                    if (mePopup != null) {
                        mePopup?.hide()
                        mePopup = null
                    }
                }
            }
        }
        // Every tab, the scan-code tab included, routes its tap through mainRevisionTabClick.
        vs.setOnClickListener { v ->
            mainRevisionTabClick(
                MainRevisionTabAdapter@ this,
                item,
                holder,
                v
            )
        }
    }
    private var tabSelectCall: OnTabSelectCall? = null
    private var selectedTab: MainRevisionTabInfo? = null
    /**
     * Runs after all property initializers above it, so storeName and isLogin set here are kept;
     * data[0] throws IndexOutOfBoundsException on an empty list.
     */
    init {
        usehuanhangLetterSpacing =LanguageManager.isNotEnglish
        this.storeName = storeName
        isLogin = AppConfig.isLoggedIn()
        ToastUtils.showCenterToastText("")
        selectedTab = data[0]
        this.tabSelectCall = mOnTabSelectCall
    }

    /**
     * Returning true accepts the selection; false leaves selectedTab, the redraw and the popups as
     * they are. tabIndex is the tapped row's layout position.
     */
    interface OnTabSelectCall {
        fun onTabSelectCall(tabIndex: Int = 0, item: MainRevisionTabInfo? = null): Boolean

    }

    private fun storeNamePopupClick(
        adapter: MainRevisionTabAdapter,
        info: MainRevisionTabInfo,
        holder: BaseViewHolder,
        v: View
    ) {
        // Tapping the store popup selects the store tab just as tapping the tab does, so an
        // accepted selection also dismisses the popup and writes its cache flag.
        adapter.selectItem(info, holder.layoutPosition)
    }

    private fun onMePopupClicked(v: View) {}
    private fun mainRevisionTabClick(
        adapter: MainRevisionTabAdapter,
        info: MainRevisionTabInfo,
        holder: BaseViewHolder,
        v: View
    ) {
        // The count is reset whenever the me tab is tapped, even if the callback rejects the
        // selection.
        adapter.selectItem(info, holder.layoutPosition)
        if (info?.mType == MainTab.ME_TAB) {
            adapter.setNum(0)
        }
    }

    /**
     * True only when logged in, num > 0, popups are on and the selected tab is not the me tab; a
     * null selectedTab also gives true.
     */
    private fun canShowPopup(): Boolean {
        return if (isLogin && num > 0 && isShowPopup) {
            if (selectedTab == null) {
                true
            } else if (selectedTab == null) {
                false
            } else !(selectedTab!!.mType == MainTab.ME_TAB)
        } else {
            false
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selectItem(info: MainRevisionTabInfo, index: Int) {
        // With no callback set, taps never change the selection.
        if (tabSelectCall != null && tabSelectCall!!.onTabSelectCall(index, info)) {
            selectedTab = info
            notifyDataSetChanged()
            hideStoreNamePopup(info)
        }
    }

    /**
     * 隐藏popup
     *
     * @param info
     */
    private fun hideStoreNamePopup(info: MainRevisionTabInfo) {
        if (info.mType == MainTab.STORE) {
            if (storePopup != null) {
                // The popup object is kept after dismiss; the value cached under the store name is
                // what stops later binds from showing it again.
                storePopup!!.stopAnimation()
                storePopup!!.dismiss()
                if (!TextUtils.isEmpty(storeName)) {
                    CacheDataManager.putValue(storeName, "1")
                }
            }
        }
        if (info.mType == MainTab.ME_TAB) {
            if (mePopup != null) {
                // The bubble is only hidden here and kept; the next bind shows it again if
                // canShowPopup still holds.
                mePopup!!.hide()
            }
        }
    }

    private fun resetColor() {
        unSelectTextColor = "#26000026"
        selectTextColor = "#1F665E"
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAtmosphere(info: HomeAtmosphereInfo?) {
        if (info != null) {
            val fontColors = info
            // Both colors must be non-empty to be used; if either is missing, or info is null,
            // both fall back to the defaults.
            if (!TextUtils.isEmpty(fontColors.bottomChannelTextColor) && !TextUtils.isEmpty(info.bottomChannelTextColorSelected)) {
                unSelectTextColor = fontColors.bottomChannelTextColor
                selectTextColor = info.bottomChannelTextColorSelected
            } else {
                resetColor()
            }
        } else {
            resetColor()
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setStateChange() {
        // Re-reads login state, which gates both popups.
        isLogin = AppConfig.isLoggedIn()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAtmosphereStyle(style: Boolean, atmosphere: Atmosphere?) {
        isStyleChange = style
        // With style off or no atmosphere the defaults apply; with both atmosphere colors set
        // those are used; otherwise a positive style picks a fixed pair and any other style the
        // defaults.
        if (isStyleChange) {
            if (atmosphere != null) {
                if (!TextUtils.isEmpty(atmosphere.selectedTextColor) && !TextUtils.isEmpty(atmosphere.unselectedTextColor)) {
                    selectTextColor = atmosphere.selectedTextColor
                    unSelectTextColor = atmosphere.unselectedTextColor
                } else {
                    if (atmosphere.style > 0) {
                        unSelectTextColor = "#FB786A"
                        selectTextColor = "#FFF1C2"
                    } else {
                        resetColor()
                    }
                }
            } else {
                resetColor()
            }
        } else {
            resetColor()
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setShowPopup(showPopup: Boolean) {
        isShowPopup = showPopup
        notifyDataSetChanged()
    }

    fun setSelected(select: MainRevisionTabInfo?) {
        // Unlike the other setters this does not redraw, so the highlight moves only on the next
        // bind.
        selectedTab = select
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setStoreName(storeName: String) {
        this.storeName = storeName
        notifyDataSetChanged()
    }

    fun setNum(num: Int) {
        this.num = num
        notifyDataSetChanged()
    }
}
