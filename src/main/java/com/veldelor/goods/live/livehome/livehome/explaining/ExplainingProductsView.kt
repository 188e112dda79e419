/*
 * A collapsible live-room panel that shows the room's announcement text, a button that opens an
 * on-demand web page, and a list of the products being explained. show() stores the room bean,
 * scene id and item listener, then updates the announcement and the button. It then asks the
 * LiveViewModel for the scene's lineup and passes non-empty results to the list adapter; refresh()
 * repeats only the load. Tapping the body or calling expand() opens the panel and starts a
 * countdown that folds it back. setLiveViewModel must be called before show or refresh, or nothing
 * loads; the countdown is disposed on the host's onDestroy or by release().
 */
package com.veldelor.goods.live.livehome.livehome.explaining

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldelor.goods.R
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.app.coms.OnItemClickCall
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.ExplainingCancerData
import com.veldelor.goods.bean.LiveRoomDetailBean
import com.veldelor.goods.mvvm.api.ResultCallback
import com.veldelor.goods.mvvm.viewmodel.LiveViewModel
import com.veldelor.goods.ui.activity.WebLoadActivity
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.CountdownTimer
import app.databinding.MultiSectionBinding
import app.explain.ExplainAdapter
import listener.LiveItemListener
import listener.ProductListener
import app.tracking.BuriedPointManager
import viewutil.ViewVisibilityUtil

class ExplainingProductsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    DefaultLifecycleObserver {
    /**
     * True means the avatar shows the right arrow and tvInformation is hidden; only
     * updateToggleView applies this state to the views.
     */
    private var isCollapsed = true;
    private lateinit var binding: MultiSectionBinding
    private var liveViewModel: LiveViewModel? = null
    private var liveRoomDetailBean: LiveRoomDetailBean? = null
    private var timer: CountdownTimer? = null
    /**
     * Scene id used for tracking events and the sceneId web parameter; loadProducts uses the
     * bean's own sceneId instead, so the two can differ.
     */
    private var liveScene = 0L
    /**
     * Created on the first non-empty load and reused afterwards, so the RecyclerView keeps one
     * adapter.
     */
    private var adapter: ExplainAdapter? = null
    private var liveItemListener: LiveItemListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {

        // The root is added at a fixed 119dp width with wrap-content height.
        val layoutParams = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ).apply {
            width = AndroidUtil.dpToPxInt(context,119)
        }
        // Inflated without a parent, so these layout params are the ones the root gets when it is
        // added.
        binding = MultiSectionBinding.inflate(LayoutInflater.from(context))
        addView(
            binding.root, layoutParams
        )
        initListener();

    }

    private fun updateToggleView() {
        if (isCollapsed) {
            binding.avatar.setImageResource(R.mipmap.ic_right)
            ViewVisibilityUtil.hide(binding.tvInformation);
        } else {
            binding.avatar.setImageResource(R.mipmap.ic_left)
            ViewVisibilityUtil.show(binding.tvInformation);

        }
    }

    fun setLiveViewModel(mLiveViewModel: LiveViewModel) {
        liveViewModel = mLiveViewModel
    }

    private fun initListener() {
        binding.toDemand.setOnClickListener {
            // The page always receives sceneId from liveScene and hideHeader=1, and gets ppath and
            // accountId only when a room bean is present. Example: liveScene 42 with no bean gives
            // {sceneId=42, hideHeader=1}.
            val params = hashMapOf("sceneId" to liveScene.toString())
            params["hideHeader"] = "1";
            liveRoomDetailBean?.run {
                params["ppath"] = ppath ;
                params["accountId"] = anchorId.toString();
            }
            WebLoadActivity.startWithUrlParams(
                context, WebUrls.AvailableOnDemand, params
            );
            BuriedPointManager.trackClickMoreLiveProductGoAsk(liveScene.toString())
        };

        // Each tap flips the state and cancels any running countdown. A new countdown starts only
        // when the tap leaves the panel expanded, so a tap that collapses it leaves no timer
        // running.
        binding.bodyLayout?.setOnClickListener {
            isCollapsed = !isCollapsed
            updateToggleView();
            timer?.dispose();
            if(!isCollapsed){
                startCollapseCountdown();
            }
        };
    }

    /**
     * Requests the lineup for the bean's sceneId. With no bean or no view model nothing is
     * requested and the listener is never called, so callers get neither onLoaded nor onFailed.
     */
    private fun loadProducts(productListener: ProductListener?) {
        liveRoomDetailBean?.let {
            liveViewModel?.getLiveSceneUserLineup(it.sceneId.toString(), object : ResultCallback<MutableList<ExplainingCancerData>> {
                override fun onError(errBean: ErrorMessage) {
                    productListener?.onFailed(errBean.msg)
                }

                override fun onSuccess(data: MutableList<ExplainingCancerData>) {
                    productListener?.onLoaded(data)
                }
            })
        }
    }

    // Collapses the announcement again after ten seconds.
    private fun startCollapseCountdown() {
        // Overwrites the timer reference, so both callers dispose the previous timer first.
        timer = CountdownTimer()
        timer!!.startCountdown(10000, object : CountdownTimer.CountdownCallback {
            override fun onTick(millisUntilFinished: Long) {
                isCollapsed = true;
                updateToggleView();
            }
        })
    }

    /**
     * Shows the announcement block with bunchContent when it is non-empty, otherwise clears and
     * hides it; with no bean the views stay as they were.
     */
    fun updateAnnouncement() {
        liveRoomDetailBean?.run {
            if (!TextUtils.isEmpty(bunchContent)) {
                binding.tvInformation.text = bunchContent;
                ViewVisibilityUtil.show(binding.flAnnouncementContent);
            } else {
                binding.tvInformation.text = "";
                ViewVisibilityUtil.hide(binding.flAnnouncementContent);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setProductAdapter(products: List<ExplainingCancerData>?) {
        if (products == null) return;
        // The products are copied into a new ArrayList, so the adapter is not given the caller's
        // list.
        val cartInfoList = arrayListOf<ExplainingCancerData>();
        cartInfoList.addAll(products);
        // The first call builds the adapter, wires item clicks to tracking and to
        // liveItemListener.openCartList, and attaches it. Later calls replace the list and redraw
        // every row.
        if (adapter == null) {
            adapter = ExplainAdapter(context, cartInfoList);
            adapter?.apply {
                setOnItemClickCall(object : OnItemClickCall<ExplainingCancerData> {
                    override fun onItemClick(pos: Int, explainBean: ExplainingCancerData) {
                        BuriedPointManager.trackClickAskProduct(liveScene.toString())
                        liveItemListener?.openCartList(pos,explainBean);
                    }
                })
            }
            binding.listView.layoutManager = LinearLayoutManager(context);
            binding.listView.adapter = adapter;
        } else {
            adapter?.setList(cartInfoList);
            adapter?.notifyDataSetChanged();
        }
    }

    fun hide() {
        visibility = GONE;
    }

    fun show(
        activity: Activity?,
        bean: LiveRoomDetailBean?,
        sceneId: Long,
        listener: LiveItemListener?,
        productListener: ProductListener?
    ) {
        liveRoomDetailBean = bean
        liveScene = sceneId
        liveItemListener = listener;
        updateAnnouncement();
        // The on-demand button is visible only when the room has a non-empty ppath, which the web
        // page parameters carry.
        if (bean == null || TextUtils.isEmpty(bean.ppath)) {
            ViewVisibilityUtil.hide(binding.toDemand);
        } else {
            ViewVisibilityUtil.show(binding.toDemand);
        }
        // The caller's listener hears every result, including null or empty lists. The adapter is
        // updated only for non-empty ones, so an empty lineup leaves the earlier products on
        // screen.
        loadProducts(object : ProductListener {
            override fun onLoaded(products: List<ExplainingCancerData>?) {

                productListener?.onLoaded(products)
                if (!products.isNullOrEmpty()) {
                    setProductAdapter(products)
                }
            }

            override fun onFailed(msg: String) {
                productListener?.onFailed(msg)
            }
        })
        // Only an AppCompatActivity host registers this view, so only then does onDestroy dispose
        // the countdown.
        if (activity is AppCompatActivity) {
            activity.lifecycle.addObserver(this)
        }
    }
    override fun onCreate(owner: LifecycleOwner) {

    }
    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {

    }

    /**
     * Stops the countdown when the host is destroyed, so its callback no longer touches the views.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        timer?.dispose();
        timer=null;
    }
    /**
     * Opens the panel from outside and replaces any running countdown with a fresh one.
     */
    fun expand(){
        isCollapsed = false
        updateToggleView();
        timer?.dispose();
        startCollapseCountdown();
    }
    /**
     * Changes only the id used for tracking and the web page; the lineup still loads by the bean's
     * sceneId.
     */
    fun setLiveScene(liveScene: Long) {
        this.liveScene = liveScene
    }

    /** Loads the current room's lineup again; an empty result keeps the products on screen. */
    fun refresh() {
        loadProducts(object : ProductListener {
            override fun onLoaded(products: List<ExplainingCancerData>?) {
                if (!products.isNullOrEmpty()) {
                    setProductAdapter(products)
                }
            }

            override fun onFailed(msg: String) {
            }
        })
    }

    /** Leaves the room: the countdown stops and the room bean is dropped. */
    fun release() {
        timer?.dispose()
        timer = null
        liveRoomDetailBean = null
    }

}
