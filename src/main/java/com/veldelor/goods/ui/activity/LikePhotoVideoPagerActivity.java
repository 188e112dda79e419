/*
 * Shows a user's liked photo and video works as a horizontal pager with one item per page, with
 * the current author's profile bar above and the item's products in a horizontal strip below. Data
 * arrives as parent groups, each carrying author info and a list of items. configureItems flattens
 * these groups into the single list the pager adapter shows, and tags items with their parent
 * index so the author for a page can be looked up. The first load opens at the item whose id was
 * passed in. Swiping near either end appends a page on the right or prepends one on the left. When
 * a swipe settles, the scroll listener updates the current indices, redraws the author bar and
 * products, and starts or stops video playback, while follow and like actions update the shown
 * author and every group by the same user.
 */
package com.veldelor.goods.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import cn.ittiger.player.PlayerManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.bean.LikeGiftBean;
import com.veldelor.goods.bean.LikePhotoVideoBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.LikeAlbumVideoProductAdapter;
import com.veldelor.goods.ui.adapter.LikePhotoVideoPagerAdapter;
import com.veldelor.goods.ui.widget.LikePhotoRecyclerView;
import com.veldelor.goods.ui.widget.dialog.LikeGiftDialog;
import com.veldelor.goods.ui.widget.dialog.GuideDialog;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ThreadUtil;

import productapi.ProductHttpApi;
import network.UserApi;

import popup.LikeActPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class LikePhotoVideoPagerActivity extends LoadDataBaseActivity {

    /**
     * Owner whose liked works are listed, read from the launch bundle (0 when the key is absent)
     * and sent with every list request.
     */
    private long userId;
    /**
     * Read from the launch bundle, together with itemType, and passed unchanged into every list
     * request.
     */
    private String id;
    private int itemType;
    /**
     * Id of the item to open first; an empty value means the pager starts at position 0.
     */
    private String itemId;
    private View top_view;
    private TextView tv_user_name;
    private TextView tv_user_introduction;
    private TextView tv_attention_btn;
    private ImageView iv_user_auth;
    private ImageView iv_user_pic;
    private ImageView iv_like_btn;
    private RecyclerView productRecyclerView;
    private LikePhotoRecyclerView photoVideoRecyclerView;
    private LinearLayout ll_bottom;

    private LikePhotoVideoPagerAdapter photoVideoPagerAdapter;
    private LinearLayoutManager photoVideoLayoutManager;
    private PagerSnapHelper snapHelper;
    private LikeAlbumVideoProductAdapter productAdapter;

    /**
     * Parent groups in display order, each holding author info and its items.
     */
    private List<LikePhotoVideoBean> photoVideoDataList;
    /**
     * Flattened items of all groups in the same order; the pager adapter is given this list, so
     * indices here are adapter positions.
     */
    private List<LikePhotoVideoBean.LikeItemBean> photoVideoItemList;
    /**
     * True while a list request is in flight; loadPhotoVideoData and quietLoadData both return
     * early while it is set, so only one page is fetched at a time.
     */
    private boolean isLoading;
    /**
     * Index into photoVideoDataList of the group owning the current page; -1 until the first load
     * places it.
     */
    private int currentMainPosition = -1;
    private int currentPosition = -1;
    /**
     * User whose profile is drawn in the top bar; -1 means none yet, which lets the first
     * setUserData call draw even without force.
     */
    private long currentUserId = -1;

    /**
     * Blocks a second follow request until the first one answers.
     */
    private boolean isOpting;

    private LikeGiftDialog likeGiftDialog;

    private LikeActPopupWindow likeActPopupWindow;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Defaults keep the fields usable when a key is missing; without a bundle every field
        // keeps its Java default, so id and itemId stay null.
        if (getParam() != null) {
            id = getParam().getString("id", "");
            userId = getParam().getLong("userId", 0);
            itemId = getParam().getString("itemId", "");
            itemType = getParam().getInt("itemType");
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("图片视频详情页");
        top_view = findView(R.id.top_view, View.class);
        findView(R.id.iv_back, ImageView.class).setOnClickListener(this);
        ll_bottom = findView(R.id.ll_bottom, LinearLayout.class);
        iv_user_pic = findView(R.id.iv_user_pic, ImageView.class);
        iv_user_pic.setOnClickListener(this);
        iv_user_auth = findView(R.id.iv_user_auth, ImageView.class);
        tv_user_name = findView(R.id.tv_user_name, TextView.class);
        tv_user_introduction = findView(R.id.tv_user_introduction, TextView.class);
        iv_like_btn = findView(R.id.iv_like_btn, ImageView.class);
        iv_like_btn.setOnClickListener(this);
        tv_attention_btn = findView(R.id.tv_attention_btn, TextView.class);
        tv_attention_btn.setOnClickListener(this);

        // The product strip scrolls sideways with no overscroll glow; its content is replaced per
        // page in setProductData.
        productRecyclerView = findView(R.id.recyclerView_product, LikePhotoRecyclerView.class);
        productRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        productRecyclerView.setLayoutManager(productLayoutManager);
        productAdapter = new LikeAlbumVideoProductAdapter();
        productRecyclerView.setAdapter(productAdapter);

        photoVideoRecyclerView = findView(R.id.publicRecyclerView, LikePhotoRecyclerView.class);
        // With no item animator, pages inserted on either side during paging appear without an
        // animation.
        photoVideoRecyclerView.setItemAnimator(null);
        photoVideoLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        photoVideoRecyclerView.setLayoutManager(photoVideoLayoutManager);
        photoVideoRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        photoVideoRecyclerView.addOnScrollListener(onScrollListener);
        // A tap toggles the bottom bar; just before toggling, showControl records whether the bar
        // was visible, and the current video page, if any, receives that value as its first
        // display option.
        photoVideoRecyclerView.setPointClickListener(new LikePhotoRecyclerView.OnPointClickListener() {
            @Override
            public void onPointClick() {
                int visibility = ll_bottom.getVisibility();
                showControl = visibility == View.VISIBLE;
                RecyclerView.ViewHolder holder = photoVideoRecyclerView.findViewHolderForAdapterPosition(currentPosition);
                if (holder instanceof LikePhotoVideoPagerAdapter.LikeVideoViewHolder) {
                    ((LikePhotoVideoPagerAdapter.LikeVideoViewHolder) holder).simpleVideoView.applyDisplayOptions(showControl, false);
                }
                ll_bottom.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        photoVideoPagerAdapter = new LikePhotoVideoPagerAdapter();
        photoVideoRecyclerView.setAdapter(photoVideoPagerAdapter);
        // PagerSnapHelper makes each settled scroll rest on one item, which the scroll listener
        // reads back with findSnapView.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(photoVideoRecyclerView);
        DensityUtils.getStatusBarHeight();
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_like_photo_video_pager;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected boolean statusBarLight() {
        return true;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Always requests page 1 as a refresh, which rebuilds both lists.
        super.loadData(isRefresh);
        loadPhotoVideoData(true, 1);
    }

    /**
     * Direction values sent to the server as actionType: the initial load, the page after, and the
     * page before; quietLoadData sets the paging ones.
     */
    private static final int ACTION_TYPE_ALL = 0;
    private static final int ACTION_TYPE_NEXT = 1;
    private static final int ACTION_TYPE_PREVIOUS = 2;
    private int actionType = ACTION_TYPE_ALL;
    /**
     * Direction of the last paging request; it decides which counter rollBackPage undoes and
     * whether configureItems appends or prepends.
     */
    private boolean isPullScrollNext;
    /**
     * Page counters for each side, both starting at 1 for the initial load; quietLoadData raises
     * one before requesting that page.
     */
    private int leftPage = 1;
    private int rightPage = 1;
    private int pageSize = 10;

    /**
     * With isRefresh true, a failure shows the error view and empty data shows the empty view; for
     * paging, a failure only undoes the page counter. On success configureItems merges the groups
     * and, for a refresh, initSetValue places the pager.
     */
    private void loadPhotoVideoData(boolean isRefresh, int currentPage) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        ProductHttpApi.getInstance().getLikePhotoVideoList(userId, id, itemType, actionType,
                currentPage, pageSize, new HttpCallback<ResultObject>(this) {

                    @Override
                    public void error(ErrorBean errorBean) {
                        isLoading = false;
                        if (isRefresh) {
                            makeToast(errorBean.getMsg());
                            setLoadViewFail();
                        } else {
                            rollBackPage();
                        }
                    }

                    @Override
                    public void success(ResultObject object) {
                        isLoading = false;
                        List<LikePhotoVideoBean> data = (List<LikePhotoVideoBean>) object.getData();
                        if (isRefresh && ListUtils.isEmpty(data)) {
                            setLoadViewEmpty();
                            return;
                        }
                        configureItems(isRefresh, data);
                        if (isRefresh) {
                            initSetValue();
                        }
                        setLoadViewSuccess();
                    }
                });
    }

    /**
     * Undoes the page increment made in quietLoadData so the same page is asked for again next
     * time, e.g. rightPage goes from 3 back to 2 after a failed forward load.
     */
    private void rollBackPage() {
        if (isPullScrollNext) {
            rightPage--;
        } else {
            leftPage--;
        }
    }

    /**
     * Three cases: a refresh, or the first data, rebuilds both lists and looks for the opening
     * item; a forward page appends groups; a backward page prepends groups and renumbers all of
     * them. Empty data changes nothing except rolling the page counter back.
     */
    private void configureItems(boolean isRefresh, List<LikePhotoVideoBean> data) {
        if (ListUtils.isEmpty(data)) {
            rollBackPage();
            return;
        }
        if (isRefresh || photoVideoDataList == null) {
            photoVideoDataList = new ArrayList<>();
            photoVideoDataList.addAll(data);
            photoVideoItemList = new ArrayList<>();
            // Running total of items up to and including the current group, so a match at index j
            // sits at allItemSize - childItemSize + j; with groups of 3 and 2 items and a match at
            // j = 1 of the second group, that is 5 - 2 + 1 = 4.
            int allItemSize = 0;
            for (int parentIndex = 0, size = ListUtils.size(photoVideoDataList); parentIndex < size; parentIndex++) {
                List<LikePhotoVideoBean.LikeItemBean> childItemList = photoVideoDataList.get(parentIndex).getItemList();
                int childItemSize = ListUtils.size(childItemList);
                allItemSize += childItemSize;
                boolean isFoundCurrentItem = false;
                for (int j = 0; j < childItemSize; j++) {
                    LikePhotoVideoBean.LikeItemBean itemBean = childItemList.get(j);
                    itemBean.setParentPosition(parentIndex);
                    // With no itemId there is nothing to find, but each item still gets its parent
                    // index.
                    if (TextUtils.isEmpty(itemId)) {
                        continue;
                    }
                    if (TextUtils.equals(itemId, itemBean.getItemId())) {
                        isFoundCurrentItem = true;
                        currentPosition = allItemSize - childItemSize + j;
                        // Stops scanning this group at its first match.
                        break;
                    }
                }
                photoVideoItemList.addAll(childItemList);
                // If several groups hold a match, the last one wins for both indices.
                if (isFoundCurrentItem) {
                    currentMainPosition = parentIndex;
                }
            }
            // No match, or no itemId, opens at the first item of the first group.
            if (-1 == currentMainPosition) {
                currentMainPosition = 0;
                currentPosition = 0;
            }
            photoVideoPagerAdapter.setItems(photoVideoItemList);
            photoVideoPagerAdapter.notifyDataSetChanged();
        } else {
            if (isPullScrollNext) {
                // Sizes taken before appending: the new groups' parent indices continue from
                // lastDataSize, and the insert notification starts at lastPhotoVideoItemSize.
                int lastDataSize = ListUtils.size(photoVideoDataList);
                int lastPhotoVideoItemSize = ListUtils.size(photoVideoItemList);
                List<LikePhotoVideoBean.LikeItemBean> incrementItemList = new ArrayList<>();
                for (int i = 0, size = ListUtils.size(data); i < size; i++) {
                    LikePhotoVideoBean bean = data.get(i);
                    List<LikePhotoVideoBean.LikeItemBean> itemList = bean.getItemList();
                    int itemSize = ListUtils.size(itemList);
                    for (int j = 0; j < itemSize; j++) {
                        itemList.get(j).setParentPosition(lastDataSize + i);
                    }
                    incrementItemList.addAll(itemList);
                }
                photoVideoDataList.addAll(data);
                photoVideoItemList.addAll(incrementItemList);
                photoVideoPagerAdapter.notifyItemRangeInserted(lastPhotoVideoItemSize, ListUtils.size(incrementItemList));
                // An append leaves currentPosition unchanged, so this re-applies playback to the
                // page already shown.
                scrollToPosition(currentPosition, true);
            } else {
                // Prepending shifts every group's index, so parent indices are rebuilt for all
                // groups, not only the new ones.
                photoVideoDataList.addAll(0, data);
                int incrementSize = 0;
                for (LikePhotoVideoBean bean : data) {
                    incrementSize += ListUtils.size(bean.getItemList());
                }
                photoVideoItemList.clear();
                for (int parentIndex = 0, size = ListUtils.size(photoVideoDataList); parentIndex < size; parentIndex++) {
                    List<LikePhotoVideoBean.LikeItemBean> childItemList = photoVideoDataList.get(parentIndex).getItemList();
                    int childItemSize = ListUtils.size(childItemList);
                    for (int j = 0; j < childItemSize; j++) {
                        LikePhotoVideoBean.LikeItemBean itemBean = childItemList.get(j);
                        itemBean.setParentPosition(parentIndex);
                    }
                    photoVideoItemList.addAll(childItemList);
                }
                photoVideoPagerAdapter.notifyItemRangeInserted(0, incrementSize);
                // The page on screen moves right by the number of inserted items: with 4 new items
                // and the user at position 1, it becomes 5, and the scroll keeps that same item in
                // view.
                currentPosition = incrementSize + currentPosition;
                currentMainPosition = photoVideoItemList.get(currentPosition).getParentPosition();
                scrollToPosition(currentPosition, true);
            }
        }
    }


    /**
     * Acts only when a swipe comes to rest; any exception in this work, such as one raised for a
     * null snap view, is caught and dropped.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                try {
                    View snapView = snapHelper.findSnapView(photoVideoLayoutManager);
                    int position = recyclerView.getChildAdapterPosition(snapView);
                    // Computed before currentPosition is updated, so it tells whether the user
                    // swiped forward.
                    boolean nextData = position > currentPosition;
                    // Playback changes only when the page actually changed; landing on a page that
                    // is not a video stops the shared player.
                    if (currentPosition != position) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);
                        if (viewHolder != null && viewHolder instanceof LikePhotoVideoPagerAdapter.LikeVideoViewHolder) {
                            LikePhotoVideoPagerAdapter.LikeVideoViewHolder videoVideoViewHolder = (LikePhotoVideoPagerAdapter.LikeVideoViewHolder) viewHolder;
                            videoVideoViewHolder.simpleVideoView.applyDisplayOptions(showControl, showNetWorkTip);
                            // The network tip is passed as true only to the first video that
                            // receives display options on this screen.
                            showNetWorkTip = false;
                        } else {
                            PlayerManager.getInstance().stop();
                        }
                    }
                    currentPosition = position;
                    currentMainPosition = photoVideoItemList.get(currentPosition).getParentPosition();
                    setUserData(currentMainPosition, false);
                    setProductData(currentPosition);
                    quietLoadData(position, nextData);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * showControl holds the bottom bar's visibility as last read by the tap handler;
     * showNetWorkTip starts true and is cleared after its first use.
     */
    private boolean showControl = false;
    private boolean showNetWorkTip = true;

    /**
     * Starts a page load only at the edges: moving forward onto the second-to-last item (position
     * 8 of 10) loads the next page, and moving back onto position 1 loads the previous one.
     * isPullScrollNext is set even when no load follows.
     */
    private void quietLoadData(int position, boolean nextData) {
        if (isLoading) {
            return;
        }
        isPullScrollNext = nextData;
        if (nextData) {
            if ((position + 2) == ListUtils.size(photoVideoItemList)) {
                rightPage++;
                actionType = ACTION_TYPE_NEXT;
                loadPhotoVideoData(false, rightPage);
            }
        } else {
            if (position == 1) {
                leftPage++;
                actionType = ACTION_TYPE_PREVIOUS;
                loadPhotoVideoData(false, leftPage);
            }
        }
    }

    /**
     * Runs after a refresh: draws the author and products for the opening item, then scrolls to
     * it.
     */
    private void initSetValue() {
        if (ListUtils.isEmpty(photoVideoDataList) || ListUtils.isEmpty(photoVideoItemList)) {
            return;
        }
        setUserData(currentMainPosition, true);
        setProductData(currentPosition);
        boolean scrollByGuide = false;
        // The guide dialog is considered only when there is more than one page to swipe; if it
        // shows, display options are withheld now and applied when it is dismissed.
        if (ListUtils.size(photoVideoItemList) > 1) {
            GuideDialog guideDialog = new GuideDialog(this);
            scrollByGuide = guideDialog.showIfNeeded();
            if (scrollByGuide) {
                guideDialog.setOnDismissListener(guidOnDismissListener);
            }
        }
        scrollToPosition(currentPosition, !scrollByGuide);
    }

    private DialogInterface.OnDismissListener guidOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            scrollToPosition(currentPosition, true);
        }
    };

    /**
     * Jumps without animation, then after 200 ms, once the layout has the holder, applies display
     * options to a video page or stops the player for any other page. With isVisible false the
     * jump still happens but display options are skipped.
     */
    private void scrollToPosition(int position, boolean isVisible) {
        photoVideoRecyclerView.scrollToPosition(position);
        photoVideoRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the screen is destroyed, so it does nothing in
                // that case.
                if(isDestroy()){
                    return;
                }
                RecyclerView.ViewHolder viewHolder = photoVideoRecyclerView.findViewHolderForLayoutPosition(position);
                if (viewHolder != null && viewHolder instanceof LikePhotoVideoPagerAdapter.LikeVideoViewHolder) {
                    LikePhotoVideoPagerAdapter.LikeVideoViewHolder videoVideoViewHolder = (LikePhotoVideoPagerAdapter.LikeVideoViewHolder) viewHolder;
                    if (isVisible) {
                        videoVideoViewHolder.simpleVideoView.applyDisplayOptions(showControl, showNetWorkTip);
                        showNetWorkTip = false;
                    }
                } else {
                    PlayerManager.getInstance().stop();
                }
            }
        }, 200);
    }

    /**
     * Replaces the product strip with the products of the item at that adapter position; an
     * out-of-range index is swallowed by the catch.
     */
    private void setProductData(int playPosition) {
        try {
            if (ListUtils.isEmpty(photoVideoItemList)) {
                return;
            }
            LikePhotoVideoBean.LikeItemBean itemBean = photoVideoItemList.get(playPosition);
            productAdapter.setProducts(itemBean == null ? null : itemBean.getProductList());
            productAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * playPosition here is a group index, not an adapter position. Unless force is set, the bar is
     * left alone when the group's author is already shown, so swiping within one author's works
     * does not reload the avatar.
     */
    private void setUserData(int playPosition, boolean force) {
        try {
            if (ListUtils.isEmpty(photoVideoDataList)) {
                return;
            }
            LikePhotoVideoBean.LikeItemInfoBean itemInfoBean = photoVideoDataList.get(playPosition).getItemInfo();
            boolean isForceReset = !force && -1 != currentUserId && currentUserId == itemInfoBean.getUserId();
            if (isForceReset) {
                return;
            }
            currentUserId = itemInfoBean.getUserId();
            ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(itemInfoBean.getUserAvatar()), iv_user_pic);
            iv_user_auth.setVisibility(itemInfoBean.isHasAuthLabel() ? View.VISIBLE : View.GONE);
            tv_user_name.setText(itemInfoBean.getNickName());
            tv_user_introduction.setText(itemInfoBean.getUserBrief());
            // Only one of the like button and the follow button is shown, chosen by isDisplayLike.
            iv_like_btn.setVisibility(itemInfoBean.isDisplayLike() ? View.VISIBLE : View.GONE);
            tv_attention_btn.setVisibility(!itemInfoBean.isDisplayLike() ? View.VISIBLE : View.GONE);
            if (itemInfoBean.isDisplayLike()) {
                // likeType 0 disables the button and gives it its own icon; 1 shows ic_like_img;
                // any other value shows the active icon, and 2 is the value the like listener
                // sets.
                boolean enabled = itemInfoBean.getLikeType() != 0;
                iv_like_btn.setEnabled(enabled);
                int resId;
                if (enabled) {
                    resId = 1 == itemInfoBean.getLikeType() ? R.drawable.ic_like_img : R.drawable.ic_like_img_like_active;
                } else {
                    resId = R.drawable.ic_like_img_like;
                }
                iv_like_btn.setImageResource(resId);
            } else {
                // attentionType 2 shows as followed in grey, 0 disables the button with a faded
                // stroke, and any other value gives an enabled white follow button; the text and
                // the border share one color.
                String txt = 2 == itemInfoBean.getAttentionType() ? "已关注" : "关注";
                tv_attention_btn.setText(txt);
                boolean enabled = itemInfoBean.getAttentionType() != 0;
                tv_attention_btn.setEnabled(enabled);
                int strokeColor = 0x66cccccc;
                if (enabled) {
                    strokeColor = 2 == itemInfoBean.getAttentionType() ? 0xff999999 : 0xffffffff;
                }
                tv_attention_btn.setTextColor(strokeColor);
                tv_attention_btn.setBackground(DensityUtils.createShapeDrawable(getApplicationContext(), 0, 4, 1, strokeColor));
            }
        } catch (Exception e) {
        }
    }

    private static final int USER_ATTENTION = 1;
    private static final int USER_CANCEL_ATTENTION = 2;

    /**
     * Every branch reaches the analytics tracking call at the end, including those that break
     * early to ask for login.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.iv_user_pic: {
                Bundle bundle = new Bundle();
                // Opens the profile of the author currently shown in the top bar.
                bundle.putLong("userId", currentUserId);
                gotoActivityWithBundle(UserHomepageActivity.class, bundle);
            }
            break;
            case R.id.tv_attention_btn:
                try {
                    if (!LoginHelper.isLogin()) {
                        showLoginRegisterDialog();
                        break;
                    }
                    LikePhotoVideoBean.LikeItemInfoBean itemInfoBean = photoVideoDataList.get(currentMainPosition).getItemInfo();
                    if (itemInfoBean != null) {
                        // A followed author (2) leads to an unfollow that needs confirmation
                        // first; any other state follows at once.
                        int targetType = 2 == itemInfoBean.getAttentionType() ? USER_CANCEL_ATTENTION : USER_ATTENTION;
                        if (targetType == USER_CANCEL_ATTENTION) {
                            showCommonRemind(null, "确定取消关注？", "再想想", null, "确定", new View.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(View v) {
                                    optAttention(currentUserId, targetType);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        } else {
                            optAttention(currentUserId, targetType);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.iv_like_btn:
                if (!LoginHelper.isLogin()) {
                    showLoginRegisterDialog();
                    break;
                }
                // Only opens the like popup; the like state changes when the popup reports a gift
                // choice.
                optLike(currentUserId);
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the shared player so playback ends with the screen.
        PlayerManager.getInstance().stop();
        PlayerManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * The progress dialog and isOpting are reset on both outcomes. On success the current group's
     * attentionType becomes 2 after a follow and 1 after an unfollow, the bar is redrawn, and the
     * same value is copied to every group by that author.
     */
    private void optAttention(long userId, int targetType) {
        if (isOpting) {
            return;
        }
        isOpting = true;
        showProcessDialogMode();
        UserApi.getInstance().attention(userId, targetType, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                isOpting = false;
                makeToast(errorBean.getMsg());
                hideProcessDialog();
            }

            @Override
            public void success(ResultObject object) {
                try {
                    hideProcessDialog();
                    isOpting = false;
                    LikePhotoVideoBean.LikeItemInfoBean itemInfoBean = photoVideoDataList.get(currentMainPosition).getItemInfo();
                    int type = USER_ATTENTION == targetType ? 2 : 1;
                    itemInfoBean.setAttentionType(type);
                    setUserData(currentMainPosition, true);
                    batchUpdateUserInfo(itemInfoBean.getUserId(), false, type);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Keeps groups that share an author consistent, so swiping to another work by the same user
     * shows the new state; isLike chooses between likeType and attentionType. The loop is handed
     * to ThreadUtil.execute, and each caller has already redrawn the bar.
     */
    private void batchUpdateUserInfo(long userId, boolean isLike, int type) {
        if (ListUtils.isEmpty(photoVideoDataList)) {
            return;
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                for (LikePhotoVideoBean itemBean : photoVideoDataList) {
                    LikePhotoVideoBean.LikeItemInfoBean itemInfoBean = itemBean.getItemInfo();
                    if (userId == itemInfoBean.getUserId()) {
                        if (isLike) {
                            itemInfoBean.setLikeType(type);
                        } else {
                            itemInfoBean.setAttentionType(type);
                        }
                    }
                }
            }
        });
    }

    /**
     * Any popup still open is dismissed and its listener cleared first, so one popup and one
     * listener exist at a time.
     */
    private void optLike(long userId) {
        if (likeActPopupWindow != null) {
            likeActPopupWindow.dismiss();
            likeActPopupWindow.setOnLikeActionListener(null);
            likeActPopupWindow = null;
        }
        likeActPopupWindow = new LikeActPopupWindow(LikePhotoVideoPagerActivity.this, userId);
        likeActPopupWindow.setOnLikeActionListener(likeActionListener);
        likeActPopupWindow.showAt(top_view);
    }

    /**
     * Whether or not a gift was picked, the current author is marked liked (2), and every group by
     * that author gets the same value; a picked gift also opens the gift dialog, replacing any
     * earlier one.
     */
    private LikeActPopupWindow.OnLikeActionListener likeActionListener = new LikeActPopupWindow.OnLikeActionListener() {
        @Override
        public void onLikeGift(LikeGiftBean.GiftBean selectedGift) {
            try {
                // 选择礼物

                if (selectedGift != null) {
                    if (likeGiftDialog != null) {
                        likeGiftDialog.dismiss();
                        likeGiftDialog = null;
                    }
                    likeGiftDialog = new LikeGiftDialog(LikePhotoVideoPagerActivity.this, selectedGift);
                    likeGiftDialog.show();
                }
                LikePhotoVideoBean.LikeItemInfoBean itemInfoBean = photoVideoDataList.get(currentMainPosition).getItemInfo();
                itemInfoBean.setLikeType(2);
                setUserData(currentMainPosition, true);
                batchUpdateUserInfo(itemInfoBean.getUserId(), true, 2);
            } catch (Exception e) {
            }
        }
    };

}
