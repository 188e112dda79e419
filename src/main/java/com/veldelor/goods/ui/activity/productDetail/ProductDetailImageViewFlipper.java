/*
 * Shows a product's media as a swipeable pager: an optional video page first, then one page per
 * image URL, with the last image wrapped in a frame that holds a drag-to-reveal hint. Touches go
 * through onFlipperTouch into a GestureDetector. Scroll and fling both call handleScroll, which
 * either drags the last image to expose the hint or flips one page with a slide animation and
 * loads that page's image lazily. currentIndex is -1 on the video page and otherwise the image
 * position tagged on each ImageView. bindVideoOperation hands touch handling to either the flipper
 * or the video player, and an optional ViewFlipperListener receives page text, video state and the
 * release-to-view-more action.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ittiger.player.VideoPlayerView;
import cn.ittiger.player.PlayerManager;
import cn.ittiger.player.ui.StandardVideoView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.ui.activity.imager.PhotoViewActivity;
import com.veldelor.goods.ui.widget.CustomVideoPlayer;
import com.veldelor.goods.ui.widget.dialog.SaveGoodsImgDialog;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailImageViewFlipper extends ViewFlipper {

    /**
     * setData replaces this with a fresh ArrayList copy; while it is empty, every gesture handler
     * returns early.
     */
    private List<String> imageUrls = new ArrayList<>();
    private long productId;
    public boolean enabled = true;

    /**
     * Exists only when the current detail has a video; each setData destroys the old player and
     * may create a new one.
     */
    private CustomVideoPlayer videoPlayer;
    private ProductDetailDataBean productData;

    //手势左右滑动
    private int currentIndex;
    /**
     * When true, child 0 is the video player, so a child's index is its image index plus one.
     */
    private boolean hasVideoHeader;

    /**
     * Created on the first long press and reused after that.
     */
    private SaveGoodsImgDialog imageMenuDialog;

    private GestureDetector gestureDetector;
    private Animation slideInFromLeft;
    private Animation slideOutToLeft;
    private Animation slideInFromRight;
    private Animation slideOutToRight;

    /**
     * 60 dp in pixels, set by createMoreView (density 3 gives 180 px); it stays 0 until setData
     * builds the last page.
     */
    private float slideThreshold;
    private TextView hintText;
    private LinearLayout hintLayout;
    private ImageView hintArrow;

    /**
     * May be null; every call site checks it first.
     */
    private ViewFlipperListener viewChangeListener;
    /**
     * a rebinds this listener to the player; b and d log a tracking event; c reports that a video
     * page is showing; d also clears the slide animations and flip interval; e passes the touch to
     * onFlipperTouch and ignores its result.
     */
    private StandardVideoView.a_2 videoOperationListener = new StandardVideoView.a_2() {

        @Override
        public void a() {
            // Binding to the player also removes the flipper's own touch listener.
            bindVideoOperation(true, ProductDetailImageViewFlipper.this, videoPlayer, videoOperationListener);
        }

        @Override
        public void b(String position) {
            trackEvent("播放", position);
        }

        @Override
        public void c() {
            if (viewChangeListener != null) {
                viewChangeListener.onVideoPageChanged(true);
            }
        }

        @Override
        public void d(String duration) {
            // With no animations set, the next page change happens without a slide.
            setInAnimation(null);
            setOutAnimation(null);
            setFlipInterval(0);
            trackEvent("放大", duration);
        }

        @Override
        public boolean e(MotionEvent ev) {
            onFlipperTouch(ev);
            return false;
        }
    };

    /**
     * Only one touch path is active at a time. With toPlayer true, the player gets the operation
     * listener and the flipper's touch listener is removed. With toPlayer false it is the other way
     * round. This keeps one gesture from being handled twice.
     */
    private void bindVideoOperation(boolean toPlayer, ProductDetailImageViewFlipper imageViewFlipper, VideoPlayerView videoPlayer, StandardVideoView.a_2 videoOperationListener) {
        // Any null argument makes this a no-op; for example, without a video videoPlayer is null
        // and the flipper keeps its touch listener.
        if (imageViewFlipper == null || videoPlayer == null || videoOperationListener == null) return;

        if (toPlayer) {
            imageViewFlipper.setOnTouchListener(null);
            videoPlayer.setOperationListener(videoOperationListener);
        } else {
            videoPlayer.setOperationListener(null);
            imageViewFlipper.setOnTouchListener(touchListener);
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return onFlipperTouch(event);
        }
    };

    public ProductDetailImageViewFlipper(Context context) {
        super(context);
        initFlipper();
    }

    public ProductDetailImageViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFlipper();
    }

    private void initFlipper() {
        // Field initializers run before the constructor body, so gestureListener and touchListener
        // are already set when this runs.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        if (null == slideInFromRight) {
            // Each animation moves one full parent width over 500 ms; this one starts one width to
            // the right (1.0) and ends in place (0.0).
            slideInFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                    0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            slideInFromRight.setDuration(500);
        }
        if (null == slideOutToLeft) {
            slideOutToLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            slideOutToLeft.setDuration(500);
        }
        if (null == slideOutToRight) {
            slideOutToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            slideOutToRight.setDuration(500);
        }
        if (null == slideInFromLeft) {
            slideInFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            slideInFromLeft.setDuration(500);
        }
        // This is the default touch path; bindVideoOperation later switches between it and the
        // player's listener.
        setOnTouchListener(touchListener);
    }

    /**
     * Set once a page flips and cleared on the next down, so one swipe flips at most one image
     * page.
     */
    private boolean flipping = false;
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Per-gesture state is reset on every down so an earlier drag or flip does not block
            // the new gesture.
            flipping = false;
            dragging = false;
            releasePending = false;
            // 每次按下时先允许父视图截断事件
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A fling needs 120 px of horizontal travel and a scroll needs 50; both go through
            // handleScroll, so whichever call first passes its threshold does the flip.
            handleScroll(e1, e2, 120);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (ListUtils.isEmpty(imageUrls)) return;
            // The video page has index -1 and no image URL, so it gets no save menu.
            if (-1 == currentIndex) return;
            if (null == imageMenuDialog)
                imageMenuDialog = new SaveGoodsImgDialog(getContext());
            String imageUrl = null;
            // currentIndex is an index into imageUrls, which does not count the video page.
            imageUrl = imageUrls.get(currentIndex);
            imageMenuDialog.show(imageUrl, productId, currentIndex);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            handleScroll(e1, e2, 50);
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (ListUtils.isEmpty(imageUrls)) return false;
            if (-1 == currentIndex) return false;

            Bundle bundle = new Bundle();
            // The cast holds because imageUrls is only ever assigned ArrayList instances.
            bundle.putStringArrayList("imgs", (ArrayList<String>) imageUrls);
            bundle.putInt("poi", currentIndex);
            bundle.putBoolean("isProductDetail", true);
            bundle.putLong("productId", productId);
            Intent intent = new Intent(getContext(), PhotoViewActivity.class);
            intent.putExtra("param", bundle);
            getContext().startActivity(intent);
            return false;
        }
    };

    /**
     * True while the last image is being dragged to reveal the hint; for the rest of that gesture
     * it blocks page flips.
     */
    private boolean dragging = false;
    /**
     * True once the drag passes 70% of slideThreshold; on ACTION_UP it fires onReleaseToViewMore.
     */
    private boolean releasePending = false;

    /**
     * poi is the minimum horizontal travel in pixels before a flip is allowed.
     */
    private void handleScroll(MotionEvent e1, MotionEvent e2, int poi) {
            if (ListUtils.isEmpty(imageUrls)) return;
            if (flipping) return;

            // A leftward or zero horizontal move counts as "next".
            boolean isMoveNext = e1.getX() < e2.getX() ? false : true;

        int minDistance = poi;

            // Distance is measured from the gesture's down event, so it keeps growing across
            // repeated onScroll calls in one swipe.
            int goDistance = (int) Math.abs(e2.getX() - e1.getX());
            boolean isLast = false;
            try {
                // Only the last page's frame carries this tag. A FrameLayout without it makes the
                // Boolean unboxing throw, and the catch below turns that into false.
                if (getCurrentView() instanceof FrameLayout&&(Boolean) getCurrentView().getTag(R.id.slide_more_product) ){
                    isLast = (Boolean) getCurrentView().getTag(R.id.slide_more_product);
                } else {
                    isLast = false;
                }
            } catch (Exception e) {   //Java.lang.nullpointer
                isLast = false;
            }
            if (isLast) {// 最后一页：拖动图片露出“查看相关推荐”提示
                ImageView image = (ImageView) ((ViewGroup) getCurrentView()).getChildAt(0);
                // The image follows the finger at 40%; 100 px of finger travel moves it 40 px.
                float moveDis = (float) (goDistance * 0.4);
                float currentDis = (int) Math.abs(image.getTranslationX());

                // If the image is already pulled past the threshold, it snaps back, the hint is
                // parked off-screen and the call ends.
                if (currentDis > slideThreshold){
                    image.setTranslationX(0);
                    hintLayout.setTranslationX(slideThreshold);
                    return;
                }
                else if (moveDis <= slideThreshold && isMoveNext == true ||
                        (
                        isMoveNext == false && image.getTranslationX() < -15f)
                ) {
                    // Dragging starts when moving left within the threshold, or when moving right
                    // while the image is still pulled more than 15 px, so the user can drag back.
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true); // 请求父视图不要截断事件
                    image.setTranslationX(-moveDis);
                    // The hint slides in as the image slides out; with a threshold of 180 and
                    // moveDis 90, the hint sits halfway in at 90.
                    hintLayout.setTranslationX(slideThreshold - moveDis);

                    releasePending = moveDis > slideThreshold * 0.7f;
                    if (releasePending) {
                        // The arrow turns 0 to 180 degrees over the last 30% of the threshold;
                        // with threshold 180 the range starts at 126, and moveDis 153 gives
                        // (27/54)*180 = 90. Anything above 120 snaps to 180.
                        float rotation = (moveDis - slideThreshold * 0.7f) * 1.0f / (slideThreshold * 0.3f) * 180;
                        if (rotation < 0) rotation = 0;
                        if (rotation > 120) rotation = 180;
                        hintArrow.setRotation(rotation);
                    }
                    // Switches between the vertical "release" label and the vertical "slide"
                    // label.
                    hintText.setText(releasePending ? "释\n放\n查\n看\n相\n关\n推\n荐" : "滑\n动\n查\n看\n相\n关\n推\n荐");

                    // A hint drag uses the whole call, so no flip happens.
                    return;
                }
            }
            int pageCount;
            // The video page counts as a page, so three images with a video make four pages.
            if (hasVideoHeader) pageCount = ListUtils.size(imageUrls) + 1;
            else pageCount = ListUtils.size(imageUrls);
            boolean isFirst = false;
            // First means the video page when there is one, otherwise image 0.
            if (hasVideoHeader && -1 == currentIndex || !hasVideoHeader && currentIndex == 0)
                isFirst = true;
            boolean isLastTmp = false;
            // With a video, the last image has index pageCount - 2; for example, 3 images and a
            // video give index 2 with 2 + 2 = 4.
            if (hasVideoHeader && currentIndex + 2 == pageCount || !hasVideoHeader && currentIndex + 1 == pageCount)
                isLastTmp = true;
            // A flip is skipped for short travel, for moving past either end, or when this gesture
            // already dragged the hint.
            if (goDistance < minDistance || isMoveNext && isLastTmp || !isMoveNext && isFirst || dragging)
                return;   //滑动没有阈值距离，不操作

            // 此时，我们认为手指是要滑动
            // 那么我们来通知父视图, 我要自己处理这次滑动
            getParent().requestDisallowInterceptTouchEvent(true);
            // Blocks further flips in this gesture until the next down.
            flipping = true;
            setFlipInterval(2000);
            // 开始翻页动画
            setInAnimation(isMoveNext ? slideInFromRight : slideInFromLeft);
                setOutAnimation(isMoveNext ? slideOutToLeft : slideOutToRight);
            if (isMoveNext) {
                showNext();
            } else {
                showPrevious();
            }
            // 通知监听者当前页是否为视频
        if (viewChangeListener != null) {
            viewChangeListener.onVideoPageChanged(getCurrentView() instanceof VideoPlayerView);
        }

            if (getCurrentView() instanceof VideoPlayerView) {
                // On the video page flipping is cleared here, unlike on image pages, so a
                // continued scroll in the same gesture can flip again; the player also takes over
                // touch.
                currentIndex = -1;
                flipping = false;
                bindVideoOperation(true, this, videoPlayer, videoOperationListener);
                return;
            } else {
                // Leaving the video page pauses any playback.
                if (PlayerManager.getInstance().isPlaying())
                    PlayerManager.getInstance().pause();
            }

            // Image pages give touch handling back to the flipper.
            bindVideoOperation(false, this, videoPlayer, videoOperationListener);

            ImageView image;
            // The last page is a FrameLayout whose child 0 is the image.
            if (getCurrentView() instanceof ViewGroup) {
                image = (ImageView) ((ViewGroup) getCurrentView()).getChildAt(0);
            } else {
                image = (ImageView) getCurrentView();
            }

            // The tag is set in setData and is 0-based, not counting the video page.
            int pos = (Integer) image.getTag(R.id.imageview_position);
            currentIndex = pos;
            // Position 2 of 5 images gives "3/5".
            String pageInfo = (pos + 1) + "/" + ListUtils.size(imageUrls);
        if (viewChangeListener != null) {
            viewChangeListener.onPageInfoChanged(pageInfo);
        }

            // A non-null drawable means the page was already loaded (page 0 loads in setData), so
            // loading again is skipped.
            Drawable drawable = image.getDrawable();
            if (drawable != null)
                return;

        ImageLoader.load(AppGlobals.baseConfig.getImageUrlMiddle(imageUrls.get(pos)), image, false);
        }


    /**
     * An ACTION_UP on the last image ends a hint drag: the image and hint animate back, and a drag
     * past the 70% mark fires onReleaseToViewMore. Every event, UP included, still reaches the
     * gesture detector.
     */
    private boolean onFlipperTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // currentIndex + 1 equals the image count only on the last image; the video page's -1
            // never matches a non-empty list.
            if (currentIndex + 1 == ListUtils.size(imageUrls)) {
                dragging = false;

                if (getCurrentView() instanceof VideoPlayerView) return false;

                // hintLayout is null until setData has built the last page.
                if (hintLayout == null) return false;
                ImageView image = (ImageView) ((ViewGroup) getCurrentView()).getChildAt(0);
                // Image and hint return over 200 ms: the image to 0 and the hint to its parked
                // offset.
                image.animate().translationX(0).setDuration(200).start();
                hintLayout.animate().translationX(slideThreshold).setDuration(200).start();
                if (releasePending) {
                    AppTracker.trackEvent("SlideInDetail");
                    releasePending = false;
                    hintArrow.setRotation(0);

                    if (viewChangeListener != null) {
                        viewChangeListener.onReleaseToViewMore();
                    }
                }
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Logs the product id only when the detail is present; any exception from the getters is
     * swallowed.
     */
    private void trackEvent(String action, String value) {
        try {
            if (null != productData && null != productData.getDetail()) {
                AppTracker.trackVideoOperation(productData.getDetail().getId());
            }
        } catch (Exception e) {
        }
    }

    /**
     * When true, the page's transition image becomes the first image page, so the picture that
     * flew in stays in place; when false the first page is a fresh image view.
     */
    public boolean needTransition = true;

    /**
     * Builds the pages from the detail: the video page first when the product has a video, then
     * one page per image. The last image sits in a frame with the "slide to view recommendations"
     * hint. autoPlay starts the video at once.
     */
    public void setData(ProductDetailDataBean data, ImageView transitionView, boolean autoPlay) {
        // On invalid data the call returns early and the pages already shown stay as they are.
        if (data == null || data.getDetail() == null || ListUtils.isEmpty(data.getDetail().getImageList())) {
            return;
        }
        productData = data;
        productId = data.getDetail().getId();
        // The list is copied, so later changes to the bean's list do not affect the pages, and the
        // value stays an ArrayList for the cast in onSingleTapUp.
        imageUrls = new ArrayList<>(data.getDetail().getImageList());
        // Old pages and the old player are removed before rebuilding, so a second call does not
        // stack pages.
        removeAllViews();
        if (videoPlayer != null) {
            videoPlayer.destroy();
            videoPlayer = null;
        }
        String video = data.getDetail().getVideo();
        // An empty video string counts as no video.
        hasVideoHeader = video != null && video.length() > 0;
        if (hasVideoHeader) {
            videoPlayer = new CustomVideoPlayer(getContext());
            videoPlayer.setTopImageVideo(true);
            videoPlayer.setAutoPlay(autoPlay);
            videoPlayer.setup(video, "");
            // The first image also serves as the video's thumbnail.
            ImageLoader.load(AppGlobals.baseConfig.getImageUrlMiddle(imageUrls.get(0)), videoPlayer.getThumbImageView(), false);
            addView(videoPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int size = imageUrls.size();
        for (int i = 0; i < size; i++) {
            ImageView image;
            // The transition view is used only when it has no parent, since addView on a view that
            // already has a parent throws. Its scale and translation are reset to undo the
            // transition.
            if (i == 0 && needTransition && transitionView != null && transitionView.getParent() == null) {
                image = transitionView;
                image.setScaleX(1);
                image.setScaleY(1);
                image.setTranslationX(0);
                image.setTranslationY(0);
            } else {
                image = new ImageView(getContext());
            }
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // handleScroll reads this tag to set currentIndex and find the image URL.
            image.setTag(R.id.imageview_position, i);
            // The first page is loaded now; the others load when flipped to.
            if (i == 0) {
                ImageLoader.load(AppGlobals.baseConfig.getImageUrlMiddle(imageUrls.get(0)), image, false);
            }
            // With a single image, that one image is both the first page and the wrapped last
            // page.
            if (i == size - 1) {
                addView(createMoreView(image), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        // Keeps currentIndex in step with child 0, which setDisplayedChild(0) shows.
        currentIndex = hasVideoHeader ? -1 : 0;
        setDisplayedChild(0);
        if (hasVideoHeader) {
            bindVideoOperation(true, this, videoPlayer, videoOperationListener);
        }
        if (viewChangeListener != null) {
            viewChangeListener.onVideoPageChanged(hasVideoHeader);
            // The page text starts at "1/size" even when the video page is showing.
            viewChangeListener.onPageInfoChanged("1/" + size);
        }
    }

    /** The last image page: the image with the vertical hint parked just off its right edge. */
    private View createMoreView(ImageView image) {
        FrameLayout frame = new FrameLayout(getContext());
        // handleScroll checks this tag to tell the last page apart.
        frame.setTag(R.id.slide_more_product, true);
        frame.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Besides the return value, this sets the shared slideThreshold and hint fields that
        // handleScroll and onFlipperTouch use; each setData makes one last page, so they refer to
        // the current one.
        slideThreshold = 60 * density;
        hintLayout = new LinearLayout(getContext());
        hintLayout.setOrientation(LinearLayout.HORIZONTAL);
        hintLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
        hintArrow = new ImageView(getContext());
        hintArrow.setImageResource(android.R.drawable.ic_media_rew);
        hintLayout.addView(hintArrow);
        hintText = new TextView(getContext());
        hintText.setTextSize(11);
        hintText.setTextColor(0xff999999);
        hintText.setText("滑\n动\n查\n看\n相\n关\n推\n荐");
        hintLayout.addView(hintText);
        // The hint is as wide as the threshold, right-aligned and shifted by its own width, so it
        // starts just outside the frame's right edge.
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams((int) slideThreshold, LayoutParams.MATCH_PARENT);
        hintParams.gravity = android.view.Gravity.RIGHT;
        frame.addView(hintLayout, hintParams);
        hintLayout.setTranslationX(slideThreshold);
        return frame;
    }

    /** Leaves video full screen first; true when the back press was used for that. */
    public boolean handleBackPressed() {
        if (videoPlayer == null) {
            return false;
        }
        // The state is read before onBackPressed, which may change it.
        boolean isFullScreen = videoPlayer.getCurrentScreenState() == VideoPlayerView.SCREEN_FULL;
        videoPlayer.onBackPressed();
        return isFullScreen;
    }

    public void release() {
        if (videoPlayer != null) {
            // The listener is cleared before destroy; the field keeps the destroyed player until
            // the next setData replaces it.
            videoPlayer.setOperationListener(null);
            videoPlayer.destroy();
        }
        if (imageMenuDialog != null) {
            imageMenuDialog.dismiss();
        }
    }

    public String getFirstProductImg() {
        // Returns "" before setData or when there are no images.
        return ListUtils.isEmpty(imageUrls) ? "" : imageUrls.get(0);
    }

    public int getProductImageCount() {
        return ListUtils.size(imageUrls);
    }

    public void setOnViewChangeListener(ViewFlipperListener listener) {
        viewChangeListener = listener;
    }

    public interface ViewFlipperListener {
        void onPageInfoChanged(String pageInfo);

        void onVideoPageChanged(boolean isVideo);

        void onReleaseToViewMore();
    }
}
