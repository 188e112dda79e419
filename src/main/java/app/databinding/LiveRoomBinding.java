/*
 * Binds the live_room_face layout, a RelativeLayout root holding 21 typed child views, to final
 * fields so callers reach them without their own lookups. inflate builds the view tree and hands
 * it to bind, and bind also accepts a tree inflated elsewhere. Inside a labelled block, bind looks
 * up each ID in turn. When every lookup succeeds, control reaches the constructor; any null lookup
 * breaks out to code that turns the last ID tried into a resource name for the exception. Several
 * field names do not match their IDs, so the ID each such field holds is noted below.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldelor.goods.live.livehome.livehome.LiveMessageRecycleView;
import com.veldelor.goods.live.livehome.livehome.LivePatchWidget;
import com.veldelor.goods.live.livehome.livehome.explaining.ExplainingProductsView;
import com.veldelor.goods.live.widget.LiveAppraiseView;
import com.veldelor.goods.live.widget.NormalCommingView;
import com.veldelor.goods.live.widget.VipCommingView;
import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.DrawableCenterTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LiveRoomBinding implements ViewBinding {
    /**
     * The same object bind received, cast to RelativeLayout, so getRoot returns the tree in which
     * every field was found.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ExplainingProductsView explainingProducts;

    @NonNull
    public final ImageView imageView;

    /**
     * Holds the view with R.id.explain_id.
     */
    @NonNull
    public final FrameLayout fullHost;

    @NonNull
    public final LinearLayout linearBottom;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final FrameLayout frameAux;

    /**
     * Holds the view with R.id.img_patch.
     */
    @NonNull
    public final LivePatchWidget patchWidget;

    /**
     * Holds the view with R.id.please_explain_id.
     */
    @NonNull
    public final FrameLayout popLayer;

    @NonNull
    public final LiveAppraiseView qualityView;

    @NonNull
    public final LinearLayout linearExtra;

    @NonNull
    public final LinearLayout linearLeft;

    @NonNull
    public final LinearLayout rankTopContainer;

    /**
     * Holds the view with R.id.comming_normal.
     */
    @NonNull
    public final NormalCommingView viewAttentionAnim;

    @NonNull
    public final LinearLayout linearRight;

    /**
     * Holds the view with R.id.msg_recycle_view.
     */
    @NonNull
    public final LiveMessageRecycleView systemMsgRecycleView;

    /**
     * Holds the view with R.id.ll_input.
     */
    @NonNull
    public final LinearLayout topDynamicContainer;

    /**
     * Holds the view with R.id.tv_new_msg.
     */
    @NonNull
    public final DrawableCenterTextView tvCornerBannerClose;

    /**
     * Holds the view with R.id.tv_open_chart_dialog.
     */
    @NonNull
    public final TextView tvVisitor;

    /**
     * Holds the view with R.id.tv_prodcut_sum.
     */
    @NonNull
    public final TextView viewLiveChat;

    /**
     * Holds the view with R.id.tv_product_num.
     */
    @NonNull
    public final TextView viewLiveNickname;

    /**
     * Holds the view with R.id.comming_vip.
     */
    @NonNull
    public final VipCommingView viewVipAnim;

    /**
     * Private, so only bind creates instances, and only after every lookup returned non-null. Six
     * parameters are LinearLayout and four are FrameLayout, so reordering arguments of the same
     * type in the call in bind would still compile but wire fields to the wrong views.
     */
    private LiveRoomBinding(@NonNull RelativeLayout root,
            @NonNull ExplainingProductsView explainingProducts, @NonNull ImageView imageView,
            @NonNull FrameLayout fullHost, @NonNull LinearLayout linearBottom,
            @NonNull FrameLayout frameContainer, @NonNull FrameLayout frameAux,
            @NonNull LivePatchWidget patchWidget, @NonNull FrameLayout popLayer,
            @NonNull LiveAppraiseView qualityView, @NonNull LinearLayout linearExtra,
            @NonNull LinearLayout linearLeft, @NonNull LinearLayout rankTopContainer,
            @NonNull NormalCommingView viewAttentionAnim,
            @NonNull LinearLayout linearRight,
            @NonNull LiveMessageRecycleView systemMsgRecycleView,
            @NonNull LinearLayout topDynamicContainer,
            @NonNull DrawableCenterTextView tvCornerBannerClose, @NonNull TextView tvVisitor,
            @NonNull TextView viewLiveChat, @NonNull TextView viewLiveNickname,
            @NonNull VipCommingView viewVipAnim) {
        this.root = root;
        this.explainingProducts = explainingProducts;
        this.imageView = imageView;
        this.fullHost = fullHost;
        this.linearBottom = linearBottom;
        this.frameContainer = frameContainer;
        this.frameAux = frameAux;
        this.patchWidget = patchWidget;
        this.popLayer = popLayer;
        this.qualityView = qualityView;
        this.linearExtra = linearExtra;
        this.linearLeft = linearLeft;
        this.rankTopContainer = rankTopContainer;
        this.viewAttentionAnim = viewAttentionAnim;
        this.linearRight = linearRight;
        this.systemMsgRecycleView = systemMsgRecycleView;
        this.topDynamicContainer = topDynamicContainer;
        this.tvCornerBannerClose = tvCornerBannerClose;
        this.tvVisitor = tvVisitor;
        this.viewLiveChat = viewLiveChat;
        this.viewLiveNickname = viewLiveNickname;
        this.viewVipAnim = viewVipAnim;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the inflater has nothing to build layout params from, so the root's layout
     * attributes are not applied until a caller adds it to a container.
     */
    @NonNull
    public static LiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveRoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false even when attachToParent is true, so inflate returns the layout root
        // rather than parent; bind needs that root to find the children under it.
        View root = inflater.inflate(R.layout.live_room_face, parent, false);
        // Requires a non-null parent when true; a null parent throws NullPointerException at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view in a fixed order and stops at the first one for which ViewBindings.findChildViewById
     * returns null. The exception names only that first missing ID, even when later ones are
     * absent too.
     */
    @NonNull
    public static LiveRoomBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // Each successful lookup falls through to the next, and any break skips the return and
        // lands at the throw with id still holding the ID that failed.
        missingId: {
            id = R.id.explaining_products;
            // findChildViewById looks under rootView; if the view with this ID is of another
            // class, the cast throws ClassCastException instead of the missing-view error.
            ExplainingProductsView explainingProducts = (ExplainingProductsView) ViewBindings.findChildViewById(rootView, id);
            if (explainingProducts == null) {
                break missingId;
            }

            // Example: if explaining_products is found but image_view is not, id is
            // R.id.image_view at the break, so the message names image_view.
            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // id must be reassigned before every lookup; if this assignment were skipped, a
            // missing explain_id would be reported as image_view.
            id = R.id.explain_id;
            FrameLayout fullHost = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (fullHost == null) {
                break missingId;
            }

            id = R.id.linear_bottom;
            LinearLayout linearBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearBottom == null) {
                break missingId;
            }

            id = R.id.frame_container;
            FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.frame_aux;
            FrameLayout frameAux = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameAux == null) {
                break missingId;
            }

            id = R.id.img_patch;
            LivePatchWidget patchWidget = (LivePatchWidget) ViewBindings.findChildViewById(rootView, id);
            if (patchWidget == null) {
                break missingId;
            }

            id = R.id.please_explain_id;
            FrameLayout popLayer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (popLayer == null) {
                break missingId;
            }

            id = R.id.quality_view;
            LiveAppraiseView qualityView = (LiveAppraiseView) ViewBindings.findChildViewById(rootView, id);
            if (qualityView == null) {
                break missingId;
            }

            id = R.id.linear_extra;
            LinearLayout linearExtra = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearExtra == null) {
                break missingId;
            }

            id = R.id.linear_left;
            LinearLayout linearLeft = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLeft == null) {
                break missingId;
            }

            id = R.id.rank_top_container;
            LinearLayout rankTopContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rankTopContainer == null) {
                break missingId;
            }

            id = R.id.comming_normal;
            NormalCommingView viewAttentionAnim = (NormalCommingView) ViewBindings.findChildViewById(rootView, id);
            if (viewAttentionAnim == null) {
                break missingId;
            }

            id = R.id.linear_right;
            LinearLayout linearRight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearRight == null) {
                break missingId;
            }

            id = R.id.msg_recycle_view;
            LiveMessageRecycleView systemMsgRecycleView = (LiveMessageRecycleView) ViewBindings.findChildViewById(rootView, id);
            if (systemMsgRecycleView == null) {
                break missingId;
            }

            id = R.id.ll_input;
            LinearLayout topDynamicContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topDynamicContainer == null) {
                break missingId;
            }

            id = R.id.tv_new_msg;
            DrawableCenterTextView tvCornerBannerClose = (DrawableCenterTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCornerBannerClose == null) {
                break missingId;
            }

            id = R.id.tv_open_chart_dialog;
            TextView tvVisitor = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVisitor == null) {
                break missingId;
            }

            id = R.id.tv_prodcut_sum;
            TextView viewLiveChat = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (viewLiveChat == null) {
                break missingId;
            }

            id = R.id.tv_product_num;
            TextView viewLiveNickname = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (viewLiveNickname == null) {
                break missingId;
            }

            id = R.id.comming_vip;
            VipCommingView viewVipAnim = (VipCommingView) ViewBindings.findChildViewById(rootView, id);
            if (viewVipAnim == null) {
                break missingId;
            }

            // Reached only when all 21 lookups succeeded; the root cast throws ClassCastException
            // if the layout's root is not a RelativeLayout.
            return new LiveRoomBinding((RelativeLayout) rootView, explainingProducts, imageView,
                    fullHost, linearBottom, frameContainer, frameAux,
                    patchWidget, popLayer, qualityView, linearExtra, linearLeft,
                    rankTopContainer, viewAttentionAnim, linearRight,
                    systemMsgRecycleView, topDynamicContainer, tvCornerBannerClose, tvVisitor,
                    viewLiveChat, viewLiveNickname, viewVipAnim);
        }
        // getResourceName returns the full resource name, including its type, for the ID that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing inside bind means a layout that drops or renames any of these IDs fails on
        // first inflate rather than when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
