/*
 * A fixed-size 109 by 210 dp overlay that keeps a running log of MQTT message records and shows
 * them in a RecyclerView through MessageAdapter. Each addMessages call appends one MqttMsgData per
 * incoming object and scrolls to the newest entry. The adapter and layout manager are created
 * lazily on the first call.
 */
package com.veldelor.goods.live.livehome.livehome.liveview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.MessageAdapter
import app.databinding.RecyclerTextBinding
import app.util.GsonUtils
import com.veldelor.goods.bean.MqttMsgData
import com.veldelor.goods.live.msgbean.MMessageObject
import com.veldelor.goods.util.AndroidUtil

class MqttMessageLogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: RecyclerTextBinding? = null
    private var adapter: MessageAdapter? = null
    /**
     * The same list instance is passed both to the MessageAdapter constructor and to later setData
     * calls.
     */
    private val messages = java.util.ArrayList<MqttMsgData>()

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val params = LinearLayout.LayoutParams(
            AndroidUtil.dpToPxInt(context, 109),
            AndroidUtil.dpToPxInt(context, 210),
        )
        binding = RecyclerTextBinding.inflate(LayoutInflater.from(context))
        addView(binding!!.root, params)
    }

    fun addMessages(type: Int, list: List<MMessageObject>?) {
        if (binding == null) {
            return
        }
        // Once the log holds more than 1000 entries (1001 or more), it is emptied completely
        // before the new batch is added, so it restarts rather than dropping the oldest rows.
        if (messages.size > 1000) {
            messages.clear()
        }
        if (list == null) {
            // A null list still logs one entry carrying only the type, with no message object and
            // empty content.
            messages.add(MqttMsgData(type, null, ""))
        } else {
            for (mMessageObject in list) {
                try {
                    // The body is stored as its Gson JSON form; an object without a body gets
                    // empty content but is still listed.
                    val content =
                        if (mMessageObject.messageBody != null) GsonUtils.toJson(
                            mMessageObject.messageBody
                        ) else ""
                    messages.add(MqttMsgData(type, mMessageObject, content))
                } catch (e: Exception) {
                    // messages that fail to serialize are skipped
                }
            }
        }
        // The first call that gets past the binding check wires up the RecyclerView; later calls
        // only refresh the data.
        if (adapter == null) {
            adapter = MessageAdapter(context, messages)
            binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
            binding!!.recyclerView.adapter = adapter
        } else {
            adapter!!.setData(messages)
        }
        if (!messages.isEmpty()) {
            // Keeps the newest entry in view, for example position 4 after five entries.
            binding!!.recyclerView.scrollToPosition(messages.size - 1)
        }
    }
}
