/*
 * Answers a JavaScript picker call with the chosen indexes. The builder is marked ok and the array
 * is put under "selectedIndexs" before it is serialized.
 */
package com.veldelor.goods.ui.router

import com.veldelor.goods.bean.PickerImtenInfo
import com.veldelor.goods.ui.widget.dialog.PickerDialog
import wendu.dsbridge.CompletionHandler

class PickerSelectCallback(
        val builder: JsBridge.ResponseBuilder,
        val function: CompletionHandler<Any>?) : PickerDialog.OnSelectListener
{
    // Item selections send no reply; only onIndexesSelected completes the handler.
    override fun onItemsSelected(
            first: PickerImtenInfo?,
            second: PickerImtenInfo?,
            third: PickerImtenInfo?
    )
    {
    }

    override fun onIndexesSelected(result: Array<Int?>)
    {
        builder.setOk().put("selectedIndexs", result)
        function?.complete(builder.toJsonString())
    }
}
