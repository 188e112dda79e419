/*
 * Shows an upload card that opens a stored route string when its image is tapped. The top margin
 * is 8dp when hasWearAlbum is true and 16dp otherwise. Both values come from getInstance and are
 * read back from the arguments bundle in initView.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.ui.router.Router;

public class UserAlbumUploadFragment extends BaseFragment {
    private ImageView iv_upload;
    private String router;
    private boolean hasWearAlbum;
    private FrameLayout fl_root;

    /**
     * router and hasWearAlbum are kept in fields and in the arguments bundle.
     */
    public static UserAlbumUploadFragment getInstance(String router, boolean hasWearAlbum) {
        UserAlbumUploadFragment frag = new UserAlbumUploadFragment();
        frag.router = router;
        frag.hasWearAlbum = hasWearAlbum;
        Bundle args = new Bundle();
        args.putString("router", router);
        args.putBoolean("hasWearAlbum", hasWearAlbum);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_user_album_upload;
    }

    @Override
    public void initView() {
        super.initView();
        Bundle args = getArguments();
        // Re-reading the bundle restores the values when the system recreates the fragment without
        // calling getInstance.
        if (args != null) {
            router = args.getString("router");
            hasWearAlbum = args.getBoolean("hasWearAlbum");
        }
        fl_root = findView(R.id.fl_root, FrameLayout.class);
        // The margin is set only when layout params exist, and the cast expects FrameLayout
        // params.
        if(fl_root.getLayoutParams() != null) {
            // dp values become pixels for the current screen density.
            int margin = DensityUtils.dp2px(AppApplication.getAppContext(),
                    hasWearAlbum ? 8 : 16);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fl_root.getLayoutParams();
            lp.topMargin = margin;
            fl_root.requestLayout();
        }
        fl_root.setBackground(DensityUtils.createRoundDrawable(AppApplication.getAppContext(),
                Color.parseColor("#FFFDF7"), 4,
                1, Color.parseColor("#FBF4E6")));

        iv_upload = findView(R.id.iv_upload, ImageView.class);
        iv_upload.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_upload) {
            // A null or empty route does nothing on tap, but the click is still tracked below.
            if (!TextUtils.isEmpty(router)) {
                Router.navigate(AppApplication.getAppContext(), router);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
