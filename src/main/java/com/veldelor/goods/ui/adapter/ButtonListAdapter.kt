package com.veldelor.goods.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldelor.goods.R
import com.veldelor.goods.bean.ButtonItemData

/**
 * One button per ButtonItemData: its name as the label, a tap calls its listener. Style 1 is the
 * highlighted (main action) look, any other style the plain outline.
 */
class ButtonListAdapter(private val items: List<ButtonItemData>) :
    RecyclerView.Adapter<ButtonListAdapter.ButtonHolder>() {

    class ButtonHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvButton: TextView = view.findViewById<TextView>(R.id.tv_button)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_button_list, parent, false)
        return ButtonHolder(view)
    }

    override fun onBindViewHolder(holder: ButtonHolder, position: Int) {
        val item = items[position]
        holder.tvButton.text = item.buttonName
        if (item.style == 1) {
            holder.tvButton.setBackgroundResource(R.drawable.bg_button_list_main)
            holder.tvButton.setTextColor(0xFFFFFFFF.toInt())
        } else {
            holder.tvButton.setBackgroundResource(R.drawable.bg_button_list_normal)
            holder.tvButton.setTextColor(0xFF333333.toInt())
        }
        holder.tvButton.setOnClickListener { item.mOnButtonCliclLinsener?.onBttonClick() }
    }

    override fun getItemCount(): Int = items.size
}
