package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldelor.goods.R;
import com.veldelor.goods.live.widget.LiveAnnouncementView;

/**
 * Binding for layout view_live_head: the header of a live room (back and more buttons, anchor
 * info, consultation entry, store and time rows, the all-lives badge and the announcement bar).
 */
public final class LiveRoomBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout overlayFrame;

    @NonNull
    public final TextView ivHeaderLeft;

    @NonNull
    public final FrameLayout flAnchorInfo;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView stockText;

    @NonNull
    public final LinearLayout llConsultation;

    @NonNull
    public final FrameLayout frameMiddle;

    @NonNull
    public final TextView ivHeaderShare;

    @NonNull
    public final LinearLayout priceLayout;

    @NonNull
    public final LinearLayout llStoresContent;

    @NonNull
    public final TextView countText;

    @NonNull
    public final LinearLayout llLiveTimeContent;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final FrameLayout frameBottom;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final LiveAnnouncementView announcementView;

    private LiveRoomBinding2(@NonNull FrameLayout rootView,
            @NonNull LinearLayout overlayFrame,
            @NonNull TextView ivHeaderLeft,
            @NonNull FrameLayout flAnchorInfo,
            @NonNull ImageView avatar,
            @NonNull TextView priceText,
            @NonNull TextView nameText,
            @NonNull TextView stockText,
            @NonNull LinearLayout llConsultation,
            @NonNull FrameLayout frameMiddle,
            @NonNull TextView ivHeaderShare,
            @NonNull LinearLayout priceLayout,
            @NonNull LinearLayout llStoresContent,
            @NonNull TextView countText,
            @NonNull LinearLayout llLiveTimeContent,
            @NonNull TextView timeText,
            @NonNull LinearLayout headerLayout,
            @NonNull TextView titleText,
            @NonNull FrameLayout frameBottom,
            @NonNull LinearLayout bottomBar,
            @NonNull LiveAnnouncementView announcementView) {
        this.rootView = rootView;
        this.overlayFrame = overlayFrame;
        this.ivHeaderLeft = ivHeaderLeft;
        this.flAnchorInfo = flAnchorInfo;
        this.avatar = avatar;
        this.priceText = priceText;
        this.nameText = nameText;
        this.stockText = stockText;
        this.llConsultation = llConsultation;
        this.frameMiddle = frameMiddle;
        this.ivHeaderShare = ivHeaderShare;
        this.priceLayout = priceLayout;
        this.llStoresContent = llStoresContent;
        this.countText = countText;
        this.llLiveTimeContent = llLiveTimeContent;
        this.timeText = timeText;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.frameBottom = frameBottom;
        this.bottomBar = bottomBar;
        this.announcementView = announcementView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveRoomBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static LiveRoomBinding2 inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_live_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveRoomBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.overlay_frame;
            LinearLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
            if (overlayFrame == null) {
                break missingId;
            }
            id = R.id.back_image;
            TextView ivHeaderLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderLeft == null) {
                break missingId;
            }
            id = R.id.fl_anchor_info;
            FrameLayout flAnchorInfo = ViewBindings.findChildViewById(rootView, id);
            if (flAnchorInfo == null) {
                break missingId;
            }
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.anchor_name;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }
            id = R.id.anchor_info;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            id = R.id.uv_text;
            TextView stockText = ViewBindings.findChildViewById(rootView, id);
            if (stockText == null) {
                break missingId;
            }
            id = R.id.info_layout;
            LinearLayout llConsultation = ViewBindings.findChildViewById(rootView, id);
            if (llConsultation == null) {
                break missingId;
            }
            id = R.id.fl_more;
            FrameLayout frameMiddle = ViewBindings.findChildViewById(rootView, id);
            if (frameMiddle == null) {
                break missingId;
            }
            id = R.id.more_image;
            TextView ivHeaderShare = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderShare == null) {
                break missingId;
            }
            id = R.id.price_layout;
            LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceLayout == null) {
                break missingId;
            }
            id = R.id.ll_stores_content;
            LinearLayout llStoresContent = ViewBindings.findChildViewById(rootView, id);
            if (llStoresContent == null) {
                break missingId;
            }
            id = R.id.store_name;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            id = R.id.ll_live_time_content;
            LinearLayout llLiveTimeContent = ViewBindings.findChildViewById(rootView, id);
            if (llLiveTimeContent == null) {
                break missingId;
            }
            id = R.id.live_time;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }
            id = R.id.badge_image;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            id = R.id.all_live_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.bottom_bar;
            FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
            if (frameBottom == null) {
                break missingId;
            }
            id = R.id.ll_bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }
            id = R.id.announcement_view;
            LiveAnnouncementView announcementView = ViewBindings.findChildViewById(rootView, id);
            if (announcementView == null) {
                break missingId;
            }
            return new LiveRoomBinding2((FrameLayout) rootView, overlayFrame, ivHeaderLeft, flAnchorInfo, avatar, priceText, nameText, stockText, llConsultation, frameMiddle, ivHeaderShare, priceLayout, llStoresContent, countText, llLiveTimeContent, timeText, headerLayout, titleText, frameBottom, bottomBar, announcementView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
