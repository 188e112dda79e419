/*
 * Shows a placeholder list while content loads. Every constructor inflates a skeleton layout into
 * this frame. Once the view is attached to a window, its RecyclerView gets a vertical list of four
 * product placeholder rows. The adapter inflates one fixed layout per position and binds nothing,
 * so the rows stay static.
 */
package com.veldelor.goods.ui.widget.load

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldelor.goods.R

class CustomSkeletonLoadingView : FrameLayout {
    /**
     * Root of the inflated skeleton layout, set by inflateSkeleton; setupRecyclerView needs it to
     * be non-null.
     */
    private var skeletonView: View? = null

    constructor(conext: Context) : super(conext) {
        inflateSkeleton()
    }

    constructor(conext: Context, attrs: AttributeSet) : super(conext, attrs) {
        inflateSkeleton()
    }

    constructor(conext: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        conext,
        attrs,
        defStyleAttr
    ) {
        inflateSkeleton()
    }


    /**
     * Runs on every attach, so a re-attached view gets a new layout manager and adapter; it throws
     * if the skeleton layout has no rv_skeleton.
     */
    private fun setupRecyclerView() {
        val recyclerView = skeletonView!!.findViewById<RecyclerView>(R.id.rv_skeleton)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter =
            SkeletonAdapter(
                intArrayOf(
                    R.layout.item_skeleton_loading_product,
                    R.layout.item_skeleton_loading_product,
                    R.layout.item_skeleton_loading_product,
                    R.layout.item_skeleton_loading_product
                )
            )
    }

    /**
     * Inflates without a parent and then adds the result, so each call appends another skeleton
     * child and points skeletonView at the newest one.
     */
    fun inflateSkeleton() {
        skeletonView = inflate(context, R.layout.layout_skeleton_loading, null)
        addView(
            skeletonView
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupRecyclerView()
    }

    class SkeletonAdapter(list: IntArray) :
        RecyclerView.Adapter<SkeletonAdapter.SkeletonViewHolder>() {
        private var layoutIds: IntArray? = list

        class SkeletonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Using the position as the view type makes onCreateViewHolder inflate
         * layoutIds[position]; for example, position 2 gets the third layout id.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkeletonViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(layoutIds!![viewType], parent, false)
            return SkeletonViewHolder(itemView)
        }

        override fun getItemCount() = layoutIds?.size ?: 0

        /**
         * Left empty because the placeholder rows carry no data.
         */
        override fun onBindViewHolder(holder: SkeletonViewHolder, position: Int) {

        }
    }
}
