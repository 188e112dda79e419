/*
 * Shows a product's experience section: a video with its thumbnail, and a diagram image. initView
 * hides the section for C2C products or when the experience has no video. Otherwise it passes the
 * video URL to videoPlayer and, on the container's first layout, sizes the container and the two
 * divider lines. handleBackPressed answers the back key from the player's screen state.
 */
package com.veldelor.goods.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ittiger.player.VideoPlayerView;
import cn.ittiger.player.e.a_2;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailExperienceBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;

public class ProductExperienceFragment extends BaseFragment {
    private ProductDetailBean productDetail;
    private ProductDetailExperienceBean experienceBean;
    private VideoPlayerView videoPlayer;
    private RelativeLayout experienceLayout;

    /**
     * Nothing is put in a Bundle. A fragment the system recreates has no product and hides the
     * section until the page puts in a new one.
     */
    public static ProductExperienceFragment newInstance(ProductDetailBean productDetail, ProductDetailExperienceBean experienceBean) {
        ProductExperienceFragment fragment = new ProductExperienceFragment();
        fragment.productDetail = productDetail;
        fragment.experienceBean = experienceBean;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_experience_layout;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();
        experienceLayout = findView(R.id.rl_experience, RelativeLayout.class);
        videoPlayer = findView(R.id.video_player, VideoPlayerView.class);
        // C2C wins over the video check and does not return, so the diagram image below is still
        // loaded.
        if (productDetail != null && productDetail.isC2C()) {
            experienceLayout.setVisibility(View.GONE);
        } else if (experienceBean == null || TextUtils.isEmpty(experienceBean.getVideo())) {
            //没有视频时不显示体验部分
            experienceLayout.setVisibility(View.GONE);
            // Only this branch returns early, skipping the diagram image.
            return;
        } else {
            experienceLayout.setVisibility(View.VISIBLE);
            String video = experienceBean.getVideo();
            Glide.with(getContext()).load(experienceBean.getImage())
                    .into(videoPlayer.getThumbImageView());
            videoPlayer.a(video, "");

            videoContainer = findView(R.id.fl_video_container, FrameLayout.class);
            // The listener removes itself on its first call, so sizing happens once; a zero width
            // at that moment skips sizing for good.
            videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = videoContainer.getWidth();
                    if (width == 0) return;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
                    // The container keeps a 1.78:1 shape, e.g. width 1080 px gives height 606 px
                    // after truncation.
                    layoutParams.height = (int) (width / 1.78f);
                    videoContainer.setLayoutParams(layoutParams);

                    //设置分割线高度
                    int height = experienceLayout.getHeight()
                            - DensityUtils.dp2px(getContext(), 140)
                            + DensityUtils.dp2px(getContext(), 16);

                    // Both dividers get experienceLayout's height minus 124 dp (140 dp less 16
                    // dp). That height is read from the current layout, before the new container
                    // height has been applied.
                    View leftLine = findView(R.id.view_line_left);
                    ViewGroup.LayoutParams leftParams = leftLine.getLayoutParams();
                    leftParams.height = height;
                    leftLine.setLayoutParams(leftParams);

                    View rightLine = findView(R.id.view_line_right);
                    ViewGroup.LayoutParams rightParams = rightLine.getLayoutParams();
                    rightParams.height = height;
                    rightLine.setLayoutParams(rightParams);
                }
            });
        }
        // Reached for C2C products and when a video is shown; the diagram URL comes from
        // productDetail.
        ImageView experienceImageView = findView(R.id.iv_experience, ImageView.class);
        ImageLoader.load(productDetail.getDiagram(),
                experienceImageView, false);
    }

    /**
     * Assigned only in the video branch of initView.
     */
    private FrameLayout videoContainer;

    /**
     * Returns false until initView has found the player. Otherwise it returns what a_2.a gives for
     * the screen state, which is read before videoPlayer.a() is called.
     */
    public boolean handleBackPressed() {
        if (null == videoPlayer) {
            return false;
        }
        boolean isFullScreen = a_2.a(videoPlayer.getCurrentScreenState());
        videoPlayer.a();
        return isFullScreen;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // No view ids are handled here; each click is only passed to the Sensors Data tracker.
        switch (v.getId()) {

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
