/*
 * Shows a product's banner images, optionally preceded by a video page, as pages of a ViewFlipper
 * that are turned by horizontal swipes. bindData builds the children from the product bean: a
 * video player or a tag image view as the first page, then plain ImageViews, each tagged with its
 * position in imageUrls, with the last one wrapped in a layout that carries a hidden "more" panel.
 * Touches pass through handleTouch into a GestureDetector, whose scroll and fling callbacks call
 * handleScroll. handleScroll either drags the last page to reveal the more panel or flips one page
 * and reads currentIndex back from the new page's tag. currentIndex is -1 while the video page
 * shows, and during that time the flipper's own touch listener is removed and the player's
 * operation listener sends touches back to handleTouch. A ViewChangeListener receives the page
 * indicator text, whether the video page is current, and the more-opened event.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ittiger.player.VideoPlayerView;
import cn.ittiger.player.ui.StandardVideoView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.ui.activity.PhotoViewActivity;
import com.veldelor.goods.ui.widget.CustomVideoPlayer;
import com.veldelor.goods.ui.widget.dialog.SaveGoodsImgDialog;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailImageViewFlipper extends ViewFlipper {

    /**
     * The whole data bean is kept so that the tag view's image list can be filled once it is laid
     * out.
     */
    private ProductDetailDataBean productData;
    private ProductDetailBean detailBean;
    private ProductDetailTagImageView tagImageView;
    /**
     * Banner URLs, cleared and refilled on each bindData; currentIndex and every page's index tag
     * point into this list.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Created on the first long press and reused for later ones.
     */
    private SaveGoodsImgDialog imageActionDialog;
    private CustomVideoPlayer videoPlayer;
    private boolean autoPlay;
    private long productId;
    private GestureDetector gestureDetector;
    /**
     * Handed to the video player while the video page is current; its e callback forwards the
     * player's motion events to handleTouch, so swipes on the player still turn pages.
     */
    private StandardVideoView.a_2 videoOperationListener = new StandardVideoView.a_2() {
        @Override
        public boolean e(MotionEvent event) {
            handleTouch(event);
            return false;
        }

        @Override
        public void d(String videoUrl) {
            // Drops the flip animations and interval before reporting; trackAction only sends the
            // product id.
            setInAnimation(null);
            setOutAnimation(null);
            setFlipInterval(0);
            trackAction("放大", videoUrl);
        }

        @Override
        public void a() {
            // Rebinds this listener to the player, which also detaches the flipper's own touch
            // listener.
            bindVideoListener(true, ProductDetailImageViewFlipper.this, videoPlayer, videoOperationListener);
        }

        @Override
        public void c() {
            if (null != viewChangeListener) {
                viewChangeListener.onVideoStateChanged(true);
            }
        }

        @Override
        public void b(String videoUrl) {
            trackAction("播放", videoUrl);
        }
    };
    /**
     * True when the detail bean has a non-empty video URL; the player is then an extra first
     * child, so the child count is imageUrls size plus one.
     */
    private boolean hasVideo;
    /**
     * Each animation moves a full parent width over 500 ms; a forward flip pairs inRight with
     * outLeft, a backward flip pairs inLeft with outRight.
     */
    private Animation inLeftAnimation, outLeftAnimation, inRightAnimation, outRightAnimation;
    /**
     * Installed in init and reinstalled whenever bindVideoListener unbinds the player's listener.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return handleTouch(event);
        }
    };
    //本次手势是否已翻页
    private boolean flipLocked = false;
    //是否正在拖动最后一页的查看更多
    private boolean blockFlip = false;

    /**
     * Distance in px (64 dp) that keeps the more panel hidden to the right; it is also the limit
     * for how far the last image may be dragged.
     */
    private float moreOffset;
    /**
     * Views of the most recently created more panel; createMoreView sets them at once,
     * createTagView sets them only after its first layout.
     */
    private LinearLayout moreContainer;
    private ImageView arrowImageView;
    private TextView moreTextView;
    /**
     * Armed during a last-page drag once the image has been pulled past 70% of moreOffset;
     * handleTouch reads it on ACTION_UP to fire onMoreOpened.
     */
    private boolean releaseToOpen = false;

    private ViewChangeListener viewChangeListener;

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Every gesture starts with all per-gesture flags cleared and with the parent again
            // allowed to intercept.
            flipLocked = false;
            blockFlip = false;
            releaseToOpen = false;
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // No action when there are no images or when the video page is current (index -1).
            if (ListUtils.isEmpty(imageUrls) || -1 == currentIndex) {
                return;
            }
            if (null == imageActionDialog) {
                imageActionDialog = new SaveGoodsImgDialog(getContext());
            }
            String imageUrl = imageUrls.get(currentIndex);
            imageActionDialog.show(imageUrl, productId, currentIndex);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (ListUtils.isEmpty(imageUrls)) {
                return false;
            }
            if (-1 == currentIndex) {
                return false;
            }
            Bundle b = new Bundle();
            // The cast holds because imageUrls is only ever the ArrayList from its initializer.
            b.putStringArrayList("imgs", (ArrayList<String>) imageUrls);
            b.putInt("poi", currentIndex);
            b.putBoolean("isProductDetail", true);
            b.putLong("productId", productId);
            Intent i = new Intent(getContext(), PhotoViewActivity.class);
            i.putExtra("param", b);
            getContext().startActivity(i);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scrolls need 50 px of total horizontal travel from the down event before a flip is
            // made.
            handleScroll(e1, e2, 50);
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings need 120 px of total horizontal travel before a flip is made.
            handleScroll(e1, e2, 120);
            return false;
        }
    };

    public ProductDetailImageViewFlipper(Context context) {
        super(context);
    }

    public ProductDetailImageViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Creates the detector and the four slide animations; the null checks keep any animations that
     * already exist.
     */
    private void init() {
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        if (null == inRightAnimation) {
            inRightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            inRightAnimation.setDuration(500);
        }
        if (null == outLeftAnimation) {
            outLeftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            outLeftAnimation.setDuration(500);
        }
        if (null == outRightAnimation) {
            outRightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            outRightAnimation.setDuration(500);
        }
        if (null == inLeftAnimation) {
            inLeftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            inLeftAnimation.setDuration(500);
        }
        setOnTouchListener(touchListener);
    }

    /**
     * Returns without changes when data, the capture view, the detail bean or its image list is
     * missing. The capture view supplies the first page's drawable and the video thumbnail, and it
     * receives the first image's middle-size bitmap once that has loaded.
     */
    public void bindData(ProductDetailDataBean data, ImageView detailViewCapture, boolean autoPlay) {
        if (null == data || null == detailViewCapture) {
            return;
        }
        this.autoPlay = autoPlay;
        this.productData = data;
        detailBean = data.getDetail();
        if (null == detailBean || ListUtils.isEmpty(detailBean.getImageList())) {
            return;
        }
        productId = detailBean.getId();
        if (!ListUtils.isEmpty(imageUrls)) {
            imageUrls.clear();
        }
        // For example, 8 images with proc_banner_img_count 5 keep the first 5, while a count of 0
        // keeps all 8.
        int procImgCount = detailBean.getProc_banner_img_count();
        if (procImgCount > 0) {
            int size = ListUtils.size(detailBean.getImageList());
            if (size <= procImgCount) {
                imageUrls.addAll(detailBean.getImageList());
            } else {
                imageUrls.addAll(detailBean.getImageList().subList(0, procImgCount));
            }
        } else {
            imageUrls.addAll(detailBean.getImageList());
        }
        final String video = detailBean.getVideo();
        hasVideo = !TextUtils.isEmpty(video);
        if (null != viewChangeListener) {
            viewChangeListener.onVideoStateChanged(hasVideo);
        }

        int imagesSize = ListUtils.size(imageUrls);
        // imageUrls cannot be empty here because the image list was checked above and any positive
        // count keeps at least one URL.
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle(imageUrls.get(0)), new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                if (null != bitmap && null != detailViewCapture) {
                    detailViewCapture.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFail() {

            }
        });
        // Starts on the first image; createVideoPlayer below overrides this with -1 when a video
        // page leads.
        currentIndex = 0;
        if (imagesSize == 1 && getChildCount() > 0) {
            removeAllViews();
            if (hasVideo) {
                this.videoPlayer = createVideoPlayer(video, detailViewCapture);
                addView(this.videoPlayer);
            }
            ProductDetailTagImageView tagImageView = createTagView(detailViewCapture, true, !hasVideo);
            addView(tagImageView);
        } else {
            removeAllViews();
            if (hasVideo) {
                this.videoPlayer = createVideoPlayer(video, detailViewCapture);
                addView(this.videoPlayer);
            } else {
                ProductDetailTagImageView tagImageView = createTagView(detailViewCapture, imagesSize == 1, true);
                addView(tagImageView);
            }

            // Worked example with 3 URLs: with a video the children are player, tag view (index
            // 0), ImageView tagged 1, and a more-wrapped ImageView tagged 2; without a video they
            // are tag view (0), ImageView 1, and more-wrapped 2.
            List<String> imgs = hasVideo ? imageUrls : imageUrls.subList(1, imagesSize);
            int imgSize = imgs.size();
            for (int i = 0; i < imgSize; i++) {
                if (hasVideo && i == 0) {
                    ProductDetailTagImageView imageView = createTagView(detailViewCapture, 1 == imgSize, false);
                    addView(imageView);
                } else {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The images get no drawable here; handleScroll loads each one the first time
                    // its page is shown.
                    imageView.setEnabled(false);
                    // handleScroll reads this tag to set currentIndex, so it must match the URL's
                    // position in imageUrls.
                    imageView.setTag(R.id.product_img_index_tag, hasVideo ? i : i + 1);

                    if (i + 1 == imgSize) {
                        View moreView = createMoreView(imageView, false);
                        addView(moreView);
                    } else {
                        addView(imageView);
                    }
                }
            }
        }
    }

    //商详主页，图片展示tag
    private ProductDetailTagImageView tagFirstIView;

    /**
     * Only one tag view is kept at a time, and the previous one is emptied. The capture view is
     * tagged as index 0. The rest of the setup waits for the first layout and removes its listener
     * so that it runs once. It then loads the mark, fills the image list and, when needMore is
     * set, takes the more-panel views and pushes the panel moreOffset to the right.
     */
    private ProductDetailTagImageView createTagView(
            ImageView detailViewCapture,
            boolean needMore,
            boolean showAcImg
    ) {
        if (null != tagFirstIView) {
            tagFirstIView.removeAllViews();
            tagFirstIView = null;
        }
        detailViewCapture.setTag(R.id.product_img_index_tag, 0);
        tagFirstIView = new ProductDetailTagImageView(getContext(), detailViewCapture, needMore, true, showAcImg);
        tagFirstIView.setTag(R.id.product_img_more_tag, needMore);
        tagFirstIView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tagFirstIView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (showAcImg) {
                    loadDetailMark(tagFirstIView.getActivityImageView());
                }

                tagFirstIView.setImageList(productData);
                if (needMore) {
                    moreContainer = tagFirstIView.getMoreContainer();
                    moreOffset = DensityUtils.dp2px(getContext(), 64);
                    moreContainer.setTranslationX(moreOffset);
                    arrowImageView = tagFirstIView.getArrowMoreImageView();
                    moreTextView = tagFirstIView.getMoreTextView();
                }
            }
        });
        return tagFirstIView;
    }

    /**
     * Sets currentIndex to -1 because the player becomes the first page. It binds the operation
     * listener at once, which detaches the flipper's touch listener. The thumbnail shows the
     * capture view's drawable straight away, and display then loads the middle-size first image
     * into it.
     */
    private CustomVideoPlayer createVideoPlayer(
            String video,
            ImageView detailViewCapture
    ) {
        currentIndex = -1;

        CustomVideoPlayer videoPlayer = new CustomVideoPlayer(getContext());
        videoPlayer.setAutoPlay(autoPlay);
        videoPlayer.setSpecialFullOperation(true);
        videoPlayer.setVideoPlayIconRes(R.drawable.vp_ic_play_red);
        videoPlayer.setTopImageVideo(true);
        loadDetailMark(videoPlayer.getActivityImageView());
        bindVideoListener(true, ProductDetailImageViewFlipper.this, videoPlayer, videoOperationListener);
        videoPlayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoPlayer.getThumbImageView()
                   .setImageDrawable(detailViewCapture.getDrawable());
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMiddle(getFirstProductImg()), videoPlayer.getThumbImageView(), false);
        videoPlayer.setup(video, "说明：受活动等特定因素影响，宝贝价格及优惠形式请以商品详情页为准                                           ");
        return videoPlayer;
    }

    /**
     * Puts imageView at index 0 of root_container, where handleTouch and handleScroll look for it
     * with getChildAt(0). The true value in product_img_more_tag is what handleScroll uses to
     * recognise the last page. The panel starts moreOffset to the right, and the activity mark is
     * loaded only when needAcImg is set.
     */
    private View createMoreView(ImageView imageView, boolean needAcImg) {
        ImageView iv;
        View moreView = LayoutInflater.from(getContext())
                                      .inflate(R.layout.view_product_detail_last_more_layout, null, false);
        moreView.setTag(R.id.product_img_more_tag, true);
        if (needAcImg) {
            iv = moreView.findViewById(R.id.iv_activity);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            rlp.topMargin = DensityUtils.dp2px(getContext(), 44) + ScreenUtil.getStatusBarHeight(getContext());
            iv.setLayoutParams(rlp);
            loadDetailMark(iv);
        }
        FrameLayout imageViewContainer = moreView.findViewById(R.id.root_container);
        imageViewContainer.addView(imageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        moreContainer = moreView.findViewById(R.id.ll_more);
        moreOffset = DensityUtils.dp2px(getContext(), 64);
        moreContainer.setTranslationX(moreOffset);
        arrowImageView = moreView.findViewById(R.id.iv_more_arrow);
        moreTextView = moreView.findViewById(R.id.tv_more);
        return moreView;
    }

    /**
     * needBind true gives touches to the player's listener and drops the flipper's listener, and
     * false reverses this. With any null argument nothing changes; for example, with no video
     * player the flipper keeps its touch listener.
     */
    private void bindVideoListener(
            boolean needBind,
            ProductDetailImageViewFlipper flipper,
            VideoPlayerView videoPlayerView,
            StandardVideoView.a_2 videoOperationListener
    ) {
        if (flipper == null || videoPlayerView == null || videoOperationListener == null) {
            return;
        }
        if (needBind) {
            flipper.setOnTouchListener(null);
            videoPlayerView.setOperationListener(videoOperationListener);
        } else {
            videoPlayerView.setOperationListener(null);
            flipper.setOnTouchListener(touchListener);
        }
    }

    /**
     * The mark image is hidden when the bean has no mark URL.
     */
    private void loadDetailMark(ImageView imageView) {
        if (imageView == null || detailBean == null) {
            return;
        }
        String url = detailBean.getDetailMark();
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.display(AppConfig.baseConfig.getImageUrlMiddle(url), imageView, false);
        }
    }

    /**
     * On ACTION_UP on the last image, this springs the image and the more panel back over 200 ms.
     * If release-to-open was armed, it resets the arrow and fires onMoreOpened. Every event is
     * then passed to the gesture detector.
     */
    private boolean handleTouch(MotionEvent event) {
        // For example, with 4 images the last page has currentIndex 3.
        if (MotionEvent.ACTION_UP == event.getAction() && currentIndex + 1 == ListUtils.size(imageUrls)) {
            blockFlip = false;
            if (getCurrentView() instanceof VideoPlayerView) {
                return false;
            }
            ((ImageView) (((ViewGroup) getCurrentView()).getChildAt(0))).animate()
                                                                         .translationX(0)
                                                                         .setDuration(200)
                                                                         .start();
            moreContainer.animate()
                         .translationX(moreOffset)
                         .setDuration(200)
                         .start();
            if (releaseToOpen) {
                Analytics.trackEvent("SlideInDetail");
                releaseToOpen = false;
                arrowImageView.setRotation(0);
                if (null != viewChangeListener) {
                    viewChangeListener.onMoreOpened();
                }
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    private void handleScroll(MotionEvent e1, MotionEvent e2, int minOffset) {
        if (ListUtils.isEmpty(imageUrls)) {
            return;
        }
        if (flipLocked) {
            return;
        }
        int direct = e1.getX() > e2.getX() ? 1 : (e1.getX() == e2.getX() ? 0 : -1);
        // 0 means the finger moved right (go to the previous page); 1 means it moved left or
        // stayed put (go to the next page).
        int leftOrRight = e1.getX() < e2.getX() ? 0 : 1;
        int offset = (int) Math.abs(e2.getX() - e1.getX());
        boolean isLastImage = false;
        try {
            // On pages without the more tag the unboxing throws, the exception is caught, and
            // isLastImage stays false.
            isLastImage = getCurrentView() instanceof FrameLayout && (boolean) getCurrentView().getTag(R.id.product_img_more_tag);
        } catch (Exception e) {

        }
        if (isLastImage) {
            ViewGroup parent = (ViewGroup) getCurrentView();
            ImageView iv = (ImageView) parent.getChildAt(0);
            // The image follows 40% of the finger's travel; for example, 300 px of travel moves it
            // 120 px.
            float tXOffset = (float) (offset * 0.4);
            float tX = (int) Math.abs(iv.getTranslationX());
            // When the image has already passed moreOffset, it snaps back and the gesture does
            // nothing more.
            if (tX > moreOffset) {
                iv.setTranslationX(0);
                moreContainer.setTranslationX(moreOffset);
                return;
            }
            // The drag continues while a leftward pull stays within moreOffset, or when moving
            // right after the image has already been pulled more than 15 px left.
            if ((tXOffset <= moreOffset && leftOrRight != 0) ||
                (leftOrRight == 0 && iv.getTranslationX() < -15)) {
                // blockFlip stops this gesture from also flipping a page, and the parent is told
                // not to intercept.
                blockFlip = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                iv.setTranslationX(-tXOffset);
                moreContainer.setTranslationX(moreOffset - tXOffset);
                float showRlp = moreOffset * 0.7f;
                // tX is the translation from before this step, so arming lags one move event
                // behind.
                releaseToOpen = tX > showRlp;
                if (releaseToOpen) {
                    // Worked example with moreOffset 192 px: showRlp is 134.4, and a tXOffset of
                    // 160 gives 25.6 / 57.6 × 180 = 80°. Values below 0 clamp to 0, and values
                    // above 120 jump to 180.
                    float rlp = (tXOffset - showRlp) * 1.0f / (moreOffset * 0.3f);
                    rlp = rlp * 180;
                    rlp = rlp < 0 ? 0 : rlp;
                    rlp = rlp > 120 ? 180 : rlp;
                    arrowImageView.setRotation(rlp);
                }
                moreTextView.setText(releaseToOpen ? "释\n放\n查\n看\n宝\n贝\n详\n情" : "滑\n动\n查\n看\n宝\n贝\n详\n情");
                return;
            }
        }
        int childSize = hasVideo ?
                ListUtils.size(imageUrls) + 1 : ListUtils.size(imageUrls);

        // The first page is the video page when there is one, otherwise index 0. With a video and
        // 3 images, childSize is 4 and the last page has currentIndex 2.
        boolean isFirstImage = (hasVideo && -1 == currentIndex) || (!hasVideo && currentIndex == 0);
        boolean isLastPage = (hasVideo && currentIndex + 2 == childSize) || (!hasVideo && currentIndex + 1 == childSize);
        // No flip when the travel is below minOffset, when moving forward on the last page, when
        // moving back on the first, or during a more-panel drag.
        if (offset < minOffset || (leftOrRight != 0 && isLastPage) || (leftOrRight == 0 && isFirstImage) || blockFlip) {
            return;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        // Locks the gesture so that later scroll events of the same touch cannot flip another
        // page.
        flipLocked = true;
        setFlipInterval(2000);
        setInAnimation(leftOrRight != 0 ? inRightAnimation : inLeftAnimation);
        setOutAnimation(leftOrRight != 0 ? outLeftAnimation : outRightAnimation);
        if (leftOrRight != 0) {
            showNext();
        } else {
            showPrevious();
        }

        if (null != viewChangeListener) {
            viewChangeListener.onVideoStateChanged(getCurrentView() instanceof VideoPlayerView);
        }
        // On the video page the index becomes -1, the lock is lifted, and touches go to the
        // player.
        if (getCurrentView() instanceof VideoPlayerView) {
            currentIndex = -1;
            flipLocked = false;
            bindVideoListener(true, ProductDetailImageViewFlipper.this, videoPlayer, videoOperationListener);
            return;
        } else {
            // Leaving the video page pauses any playback.
            if (cn.ittiger.player.PlayerManager.getInstance()
                                                    .isPlaying()) {
                cn.ittiger.player.PlayerManager.getInstance()
                                                    .pause();
            }
            bindVideoListener(false, ProductDetailImageViewFlipper.this, videoPlayer, videoOperationListener);
        }

        // A page is either a bare ImageView or a container whose first child is the image.
        ImageView imageView = getCurrentView() instanceof ViewGroup ?
                (ImageView) ((ViewGroup) getCurrentView()).getChildAt(0)
                : (ImageView) getCurrentView();
        currentIndex = (int) imageView.getTag(R.id.product_img_index_tag);
        // Shows 1-based position over total, e.g. "3/5" for index 2 of 5 images.
        String pageIndicator = (currentIndex + 1) + "/" + ListUtils.size(imageUrls);
        if (null != viewChangeListener) {
            viewChangeListener.onPageIndicatorChanged(pageIndicator);
        }

        // Loads the image lazily the first time its page appears.
        if (null != imageView && null == imageView.getDrawable()) {
            ImageLoader.display(AppConfig.baseConfig.getImageUrlMiddle(imageUrls.get(currentIndex)), imageView, false);
        }
    }

    private int currentIndex;

    public int getProductImageCount() {
        return ListUtils.size(imageUrls);
    }

    public String getFirstProductImg() {
        return ListUtils.isEmpty(imageUrls) ? "" : imageUrls.get(0);
    }

    /**
     * Returns a check on the player's screen state taken before onBackPressed runs; false when
     * there is no player.
     */
    public boolean handleBackPressed() {
        if (videoPlayer == null) {
            return false;
        }
        boolean isFullScreen = cn.ittiger.player.e.a_2.a(videoPlayer.getCurrentScreenState());
        videoPlayer.onBackPressed();
        return isFullScreen;
    }

    public void release() {
        if (null != tagFirstIView) {
            tagFirstIView.stopAnimations();
        }
        if (null != videoPlayer) {
            videoPlayer.destroy();
        }
    }

    public void setOnViewChangeListener(ViewChangeListener viewChangeListener) {
        this.viewChangeListener = viewChangeListener;
    }

    public interface ViewChangeListener {
        void onMoreOpened();

        void onPageIndicatorChanged(String indicator);

        /**
         * Receives true when the video page is current or the player reports its c callback.
         */
        void onVideoStateChanged(boolean originView);
    }

    /**
     * Sends only the product id; the action and URL are not used, and exceptions are swallowed.
     */
    private void trackAction(String action, String videoUrl) {
        try {
            if (null != productData && productData.getDetail() != null) {
                Analytics.trackProduct(productData.getDetail().getId());
            }
        } catch (Exception e) {

        }
    }
}
