/*
 * Inflates shop_home and binds its LinearLayout root plus 20 view references to final fields.
 * Nineteen of them are found by ID under the root. ttShoppingBottomIcon is not looked up: it holds
 * the root itself, so it and getRoot return the same object. bind checks the IDs in a fixed order
 * inside a labelled block and throws with the name of the first ID that finds nothing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.CartView;
import com.veldelor.goods.ui.widget.LockableNestedScrollView;
import com.veldelor.goods.ui.widget.MarqueeTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShopHomeBinding implements ViewBinding {
    /**
     * Also held by ttShoppingBottomIcon, because bind passes rootView for both.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView btnReac;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView label;

    @NonNull
    public final RelativeLayout layResult;

    @NonNull
    public final ImageView loading;

    @NonNull
    public final MarqueeTextView marqueeTextView;

    @NonNull
    public final LinearLayout notReactgNotif;

    @NonNull
    public final ImageView recImg;

    @NonNull
    public final FrameLayout recognizLayout;

    @NonNull
    public final ImageView recorderIv;

    @NonNull
    public final FrameLayout topHome;

    @NonNull
    public final LinearLayout topOperate;

    @NonNull
    public final RelativeLayout topShopping;

    @NonNull
    public final CartView ttAttentionBottomBar;

    @NonNull
    public final RecyclerView ttShopRecycleView;

    /**
     * Not found by ID; bind assigns the root LinearLayout here, so this is the same object as
     * root.
     */
    @NonNull
    public final LinearLayout ttShoppingBottomIcon;

    @NonNull
    public final LockableNestedScrollView ttShoppingContent;

    @NonNull
    public final RelativeLayout ttShoppingState;

    @NonNull
    public final ViewPager2 ttShoppingTab;

    /**
     * Private, so only bind builds it. Five parameters are ImageView and three each are
     * FrameLayout, LinearLayout and RelativeLayout, so swapping same-typed arguments in bind would
     * compile but bind fields to the wrong views.
     */
    private ShopHomeBinding(@NonNull LinearLayout root, @NonNull ImageView btnReac,
            @NonNull FrameLayout frameLayout, @NonNull ImageView ivClose, @NonNull TextView label,
            @NonNull RelativeLayout layResult, @NonNull ImageView loading,
            @NonNull MarqueeTextView marqueeTextView, @NonNull LinearLayout notReactgNotif,
            @NonNull ImageView recImg, @NonNull FrameLayout recognizLayout,
            @NonNull ImageView recorderIv, @NonNull FrameLayout topHome,
            @NonNull LinearLayout topOperate, @NonNull RelativeLayout topShopping,
            @NonNull CartView ttAttentionBottomBar, @NonNull RecyclerView ttShopRecycleView,
            @NonNull LinearLayout ttShoppingBottomIcon,
            @NonNull LockableNestedScrollView ttShoppingContent,
            @NonNull RelativeLayout ttShoppingState, @NonNull ViewPager2 ttShoppingTab) {
        this.root = root;
        this.btnReac = btnReac;
        this.frameLayout = frameLayout;
        this.ivClose = ivClose;
        this.label = label;
        this.layResult = layResult;
        this.loading = loading;
        this.marqueeTextView = marqueeTextView;
        this.notReactgNotif = notReactgNotif;
        this.recImg = recImg;
        this.recognizLayout = recognizLayout;
        this.recorderIv = recorderIv;
        this.topHome = topHome;
        this.topOperate = topOperate;
        this.topShopping = topShopping;
        this.ttAttentionBottomBar = ttAttentionBottomBar;
        this.ttShopRecycleView = ttShopRecycleView;
        this.ttShoppingBottomIcon = ttShoppingBottomIcon;
        this.ttShoppingContent = ttShoppingContent;
        this.ttShoppingState = ttShoppingState;
        this.ttShoppingTab = ttShoppingTab;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ShopHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout attributes are not applied until a caller adds it to
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShopHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so inflate returns the layout root for bind; the addView below does the
        // attaching.
        View root = inflater.inflate(R.layout.shop_home, parent, false);
        // A true flag requires a non-null parent; otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShopHomeBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        missingId: {
            // Example: if btnReac is found but frameLayout is missing, id is R.id.frameLayout at
            // the break, so the exception names frameLayout.
            id = R.id.btnReac;
            ImageView btnReac = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnReac == null) {
                break missingId;
            }

            id = R.id.frameLayout;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.lay_result;
            RelativeLayout layResult = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layResult == null) {
                break missingId;
            }

            id = R.id.loading;
            ImageView loading = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.marqueeTextView;
            MarqueeTextView marqueeTextView = (MarqueeTextView) ViewBindings.findChildViewById(rootView, id);
            if (marqueeTextView == null) {
                break missingId;
            }

            id = R.id.notReactgNotif;
            LinearLayout notReactgNotif = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (notReactgNotif == null) {
                break missingId;
            }

            id = R.id.recImg;
            ImageView recImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (recImg == null) {
                break missingId;
            }

            id = R.id.recognizLayout;
            FrameLayout recognizLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (recognizLayout == null) {
                break missingId;
            }

            id = R.id.recorderIv;
            ImageView recorderIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (recorderIv == null) {
                break missingId;
            }

            id = R.id.topHome;
            FrameLayout topHome = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (topHome == null) {
                break missingId;
            }

            id = R.id.topOperate;
            LinearLayout topOperate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topOperate == null) {
                break missingId;
            }

            id = R.id.top_shopping;
            RelativeLayout topShopping = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (topShopping == null) {
                break missingId;
            }

            id = R.id.tt_attention_bottom_bar;
            CartView ttAttentionBottomBar = (CartView) ViewBindings.findChildViewById(rootView, id);
            if (ttAttentionBottomBar == null) {
                break missingId;
            }

            // The last lookup before the root assignment; on success, id still holds
            // R.id.tt_shop_recycle_view until the next step overwrites it.
            id = R.id.tt_shop_recycle_view;
            RecyclerView ttShopRecycleView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (ttShopRecycleView == null) {
                break missingId;
            }

            // No lookup and no id change. The cast throws ClassCastException at this point, before
            // the remaining lookups, if the root is not a LinearLayout.
            LinearLayout ttShoppingBottomIcon = (LinearLayout) rootView;

            // id must be reassigned here; without it, a missing tt_shopping_content would be
            // reported as tt_shop_recycle_view, the last ID set.
            id = R.id.tt_shopping_content;
            LockableNestedScrollView ttShoppingContent = (LockableNestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (ttShoppingContent == null) {
                break missingId;
            }

            id = R.id.tt_shopping_state;
            RelativeLayout ttShoppingState = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (ttShoppingState == null) {
                break missingId;
            }

            // The final lookup; reaching the return means all 19 IDs resolved.
            id = R.id.tt_shopping_tab;
            ViewPager2 ttShoppingTab = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (ttShoppingTab == null) {
                break missingId;
            }

            // rootView appears twice in this call, as root and again through ttShoppingBottomIcon.
            return new ShopHomeBinding((LinearLayout) rootView, btnReac, frameLayout, ivClose,
                    label, layResult, loading, marqueeTextView, notReactgNotif, recImg,
                    recognizLayout, recorderIv, topHome, topOperate, topShopping,
                    ttAttentionBottomBar, ttShopRecycleView, ttShoppingBottomIcon,
                    ttShoppingContent, ttShoppingState, ttShoppingTab);
        }
        // id holds the first ID that failed, in the order checked above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
