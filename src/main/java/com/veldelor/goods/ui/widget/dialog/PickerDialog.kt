/*
 * Shows a bottom-anchored dialog with up to three linked wheel columns built from a PickerDataInfo
 * tree, where each item's childList fills the column to its right. loadData hands the stored data
 * to initPickerData, which sets which wheels are visible and fills them along the first item of
 * each level. Scrolling the first or second wheel rebuilds the wheels to its right and resets them
 * to position 0. On confirm, once the wheels are idle, the dialog closes and reports the chosen
 * items and their indexes to the OnSelectListener. The three adapter fields hold the state shared
 * by these steps.
 */
package com.veldelor.goods.ui.widget.dialog

import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.BaseVmDialog
import app.util.ToastUtils
import com.veldelor.goods.R
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.bean.PickerDataInfo
import com.veldelor.goods.bean.PickerImtenInfo
import com.veldelor.goods.ui.widget.picker.datepicker.WheelView
import com.veldelor.goods.util.ListUtils
import com.veldelor.goods.util.ScreenUtils

/**
 * 最多三列的联动选择器弹框
 */
class PickerDialog(context: AppCompatActivity, pickerData: PickerDataInfo?) :
    BaseVmDialog<BaseViewModel>(context), OnClickListener {
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var firstWheel: WheelView? = null
    private var secondWheel: WheelView? = null
    private var thirdWheel: WheelView? = null
    /**
     * An adapter stays null while its level has no data; confirm and the change handlers check
     * these fields to decide whether a column takes part.
     */
    private var firstAdapter: WheelPickerAdapter? = null
    private var secondAdapter: WheelPickerAdapter? = null
    private var thirdAdapter: WheelPickerAdapter? = null
    private var sourceItems: List<PickerImtenInfo>? = null
    private var listener: OnSelectListener? = null
    override fun getLayoutId(): Int = R.layout.dialog_common_picker

    /**
     * Reads the pickerData property, which the init block fills from the constructor argument.
     */
    override fun loadData() = initPickerData(pickerData)

    private var pickerData: PickerDataInfo? = null

    init {
        this.pickerData = pickerData
    }

    /**
     * All three wheels get the same look and seven visible rows.
     */
    override fun bindViews() {
        cancelButton = findViewById<TextView>(R.id.tvCancel)
        confirmButton = findViewById<TextView>(R.id.tvConfirm)
        firstWheel = findViewById<WheelView>(R.id.firstWheel)
        firstWheel?.setItemTextColor(-0x666667)
        firstWheel?.setItemTextSizeFocus(14)
        firstWheel?.setAdditionalItemHeight(22)
        secondWheel = findViewById<WheelView>(R.id.secondWheel)
        secondWheel?.setItemTextColor(-0x666667)
        secondWheel?.setItemTextSizeFocus(14)
        secondWheel?.setAdditionalItemHeight(22)
        thirdWheel = findViewById<WheelView>(R.id.thirdWheel)
        thirdWheel?.setItemTextColor(-0x666667)
        thirdWheel?.setItemTextSizeFocus(14)
        thirdWheel?.setAdditionalItemHeight(22)
        firstWheel?.setVisibleItems(7)
        secondWheel?.setVisibleItems(7)
        thirdWheel?.setVisibleItems(7)
        // Only the first two wheels get listeners, because no column depends on the third.
        firstWheel?.addChangingListener{ v, oldValue, newValue -> onFirstWheelChanged(v, oldValue, newValue) }
        secondWheel?.addChangingListener{ v, oldValue, newValue -> onSecondWheelChanged(v, oldValue, newValue) }
        cancelButton?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
    }

    /**
     * Pins the window to the bottom and sizes it to the shorter screen side, so in landscape it is
     * narrower than the screen.
     */
    override fun beforeInit() {
        super.beforeInit()
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            val layoutParams = it.attributes
            layoutParams.width = ScreenUtils.getScreenShortSide(getContext())
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Checks run in this order: missing data, then wheels still moving, so a value mid-scroll is
     * never reported; the dialog dismisses before the listener is called.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.tvCancel) dismiss()
        else if (id == R.id.tvConfirm){
            if (pickerData == null) {
                ToastUtils.showCenterToastText("数据为空")
                return
            }
            if (!firstWheel!!.isIdle || !secondWheel!!.isIdle || !thirdWheel!!.isIdle) {
                ToastUtils.showToastWithGravity(getContext(), "正在滚动", Gravity.CENTER)
                return  // still scrolling
            }

            dismiss()
            if (listener != null) {
                // A column without an adapter reports a null item.
                val one = if (firstAdapter == null) null else firstAdapter?.getItemInfo(firstWheel!!.currentItem)
                val two = if (secondAdapter == null) null else secondAdapter?.getItemInfo(secondWheel!!.currentItem)
                val three = if (thirdAdapter == null) null else thirdAdapter?.getItemInfo(thirdWheel!!.currentItem)
                listener?.onItemsSelected(one, two, three)

                // A column without an adapter reports index -1 instead of a position.
                val firstIndex = if (firstAdapter == null) -1 else firstWheel!!.currentItem
                val secondIndex = if (secondAdapter == null) -1 else secondWheel!!.currentItem
                val thirdIndex = if (thirdAdapter == null) -1 else thirdWheel!!.currentItem
                // The array has one slot per configured column, e.g. column = 2 with wheels at 3
                // and 1 gives [3, 1]; column = 0 gives an empty array.
                val indexes = arrayOfNulls<Int?>(pickerData!!.column)
                if (pickerData!!.column >= 1) {
                    indexes[0] = firstIndex
                }
                if (pickerData!!.column >= 2) {
                    indexes[1] = secondIndex
                }
                if (pickerData!!.column >= 3) {
                    indexes[2] = thirdIndex
                }
                listener?.onIndexesSelected(indexes)
            }
        }
    }

    /**
     * With no listener set, confirm only closes the dialog.
     */
    fun setOnSelectListener(listener: OnSelectListener?) {
        this.listener = listener
    }

    /**
     * Example: moving the first wheel to an item with children [A, B] shows A and B in the second
     * wheel at A; if A has children [x, y], the third wheel shows x and y.
     */
    private fun onFirstWheelChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
        if (firstAdapter != null) {
            // update second wheel
            secondWheel?.setCurrentItem(0)
            // Takes the index from firstWheel.currentItem rather than from newValue.
            val item = firstAdapter?.getItemInfo(firstWheel!!.currentItem)

            secondWheel?.setAdapter(WheelPickerAdapter(item?.childList).also { secondAdapter = it })
            // update third wheel
            thirdWheel?.setCurrentItem(0)
            val second = if (secondAdapter == null) null else secondAdapter?.getItemInfo(secondWheel!!.currentItem)
            // The third wheel is rebuilt when the new second item has children, and emptied when a
            // third level already exists but the new second item has none.
            if (second?.childList != null) thirdWheel?.setAdapter(WheelPickerAdapter(second.childList).also { thirdAdapter = it })
            else if (thirdAdapter != null) thirdWheel?.setAdapter(WheelPickerAdapter(second?.childList).also { thirdAdapter = it })
        }
    }

    /**
     * Does nothing unless a third adapter was built, i.e. the data reached a third level at some
     * point.
     */
    private fun onSecondWheelChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
        if (thirdAdapter != null) {
            // update third wheel
            thirdWheel?.setCurrentItem(0)
            // Uses newValue, the position the second wheel moved to.
            val item = secondAdapter!!.getItemInfo(newValue)
            thirdWheel?.setAdapter(WheelPickerAdapter(item?.childList).also { thirdAdapter = it })
        }
    }

    /**
     * A null info leaves the wheels unfilled; a column count outside 1..3 hides every wheel, but
     * initPickerData still fills them.
     */
    private fun initPickerData(info: PickerDataInfo?) {
        if (info != null) {
            sourceItems = info.source
            when (info.column) {
                1 -> {
                    firstWheel?.visibility = View.VISIBLE
                    secondWheel?.visibility = View.GONE
                    thirdWheel?.visibility = View.GONE
                }
                2 -> {
                    firstWheel?.visibility = View.VISIBLE
                    secondWheel?.visibility = View.VISIBLE
                    thirdWheel?.visibility = View.GONE
                }
                3 -> {
                    firstWheel?.visibility = View.VISIBLE
                    secondWheel?.visibility = View.VISIBLE
                    thirdWheel?.visibility = View.VISIBLE
                }
                else -> {
                    firstWheel?.visibility = View.GONE
                    secondWheel?.visibility = View.GONE
                    thirdWheel?.visibility = View.GONE
                }
            }
            initPickerData()
        }
    }

    /**
     * Fills each level from item 0 of the level above; the second and third adapters are set only
     * when those children exist.
     */
    private fun initPickerData(){
        if (!ListUtils.isEmpty(sourceItems)) {
            firstAdapter = WheelPickerAdapter(sourceItems)
            firstWheel?.setAdapter(firstAdapter)
            val childList = sourceItems?.get(0)?.childList
            if (childList != null) {
                secondAdapter = WheelPickerAdapter(childList)
                secondWheel?.setAdapter(secondAdapter)
                // Looks only at the first child's children, so the third wheel appears only when
                // that child has a childList.
                val grandchildList = childList[0].childList
                if (grandchildList != null) {
                    thirdWheel?.setAdapter(WheelPickerAdapter(grandchildList).also { thirdAdapter = it })
                }
            }
        }
    }


    /**
     * Both callbacks run once per confirm, items first and then indexes.
     */
    interface OnSelectListener {
        /**
         * @param one item may be null
         * @param two item may be null
         * @param three item may be null
         */
        fun onItemsSelected(one: PickerImtenInfo?, two: PickerImtenInfo?, three: PickerImtenInfo?)

        /**
         * Holds one entry per configured column, with -1 where that column had no adapter.
         */
        fun onIndexesSelected(indexes: Array<Int?>)
    }
}
