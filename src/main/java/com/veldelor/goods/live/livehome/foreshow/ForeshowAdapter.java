/*
 * Builds one stacked feed out of a LiveForeshowBean: a header spacer, an action-link pager, an
 * anchor strip, one row per living item, a product-recommendation row, one row per notice, a
 * replay strip and a bottom list view, in that order. setData splits the bean into per-section
 * lists and counts. getItemCount sums the counts, getItemViewType walks them in the same order to
 * pick a section code, and toLocalPosition subtracts the earlier counts to index into that
 * section's list. The anchor, history, living-list and bottom rows reuse single views built in the
 * constructor. Clicks from every section go to one ForeshowClickListener.
 */
package com.veldelor.goods.live.livehome.foreshow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LiveForeshowBean;
import com.veldelor.goods.live.livehome.ActionLinkViewPager;
import com.veldelor.goods.live.livehome.livehome.LivingProductRecommendView;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class ForeshowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Bean from the last setData call and the section data split from it; each of these is null
     * when setData got null or when the bean returned null for that part.
     */
    private LiveForeshowBean data;
    private List<LiveForeshowBean.RecommendAnchor> accountList;
    private List<LiveForeshowBean.Living> livingList;
    private List<LiveForeshowBean.ActLink> operationList;
    private LiveForeshowBean.LiveRecommend appLiveBest;
    private List<LiveForeshowBean.LiveForeshow> noticeList;
    private List<LiveForeshowBean.LiveHistory> replayList;
    /**
     * 1 only when appLiveBest exists and has a non-empty product list, otherwise 0; it decides
     * whether the living-list row (type 10005) appears.
     */
    private int recommendCount;
    /**
     * Copied from appLiveBest.getHasLivingProduct() > 0 and pushed into bottomListView both when
     * the bottom holder is created and on every bind of it.
     */
    private boolean hasLiving;
    /**
     * One-shot flag set by markNeedRefresh and cleared by the next bind of the bottom row.
     */
    private boolean needRefresh;
    private ForeshowClickListener clickListener;
    /**
     * Row counts per section. They stay zero until setData runs, so the feed starts empty. setData
     * sets the living and notice counts to their list sizes, and every other count to 0 or 1.
     */
    private int headerCount = 0;
    private int livingCount = 0;
    private int accountCount = 0;
    private int operationCount = 0;
    private int noticeCount = 0;
    private int replayCount = 0;
    private int bottomCount = 0;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Height given to the header spacer; it comes from the constructor's specialRate argument, not
     * from spacerHeight.
     */
    private final int itemHeight;
    /**
     * Inflated once with no parent and handed straight to the holder of their section. setData
     * gives each of these sections at most one row.
     */
    private final View anchorView;
    private final View historyView;
    private final View livingListView;
    /**
     * Single bottom view shared by the bottom row's holder; it also receives the scene keys and
     * the hasLiving flag.
     */
    private final BottomListView bottomListView;

    /**
     * Receives every click the feed forwards, with one method per section or child list.
     */
    public interface ForeshowClickListener {
        void onClickActLink(LiveForeshowBean.ActLink actLink);

        void onClickAnchor(LiveForeshowBean.RecommendAnchor recommendAnchor);

        void onClickLiveHistoryItem(LiveForeshowBean.LiveHistory liveHistory);

        void onClickLiveRemind(LiveForeshowBean.LiveForeshow liveForeshow);

        void onClickLiving(LiveForeshowBean.Living living);

        void onClickLivingList(LiveForeshowBean.LiveRecommend liveRecommend);

        void onClickRecommendProduct(LiveForeshowBean.LiveProduct liveProduct);
    }

    class BaseHolder extends RecyclerView.ViewHolder {
        BaseHolder(View view) {
            super(view);
        }
    }

    class SpacerHolder extends BaseHolder {
        View spacerView;

        /**
         * The height is written into the spacer's layout params at creation, so it is in place
         * before the first layout pass.
         */
        SpacerHolder(View view, int height) {
            super(view);
            this.spacerView = view.findViewById(R.id.v_spacer);
            this.spacerView.getLayoutParams().height = height;
        }
    }

    class ActionLinkHolder extends BaseHolder {
        ActionLinkViewPager actionLinkPager;

        ActionLinkHolder(View view) {
            super(view);
            this.actionLinkPager = view.findViewById(R.id.action_link_pager);
        }
    }

    class AnchorHolder extends BaseHolder {
        LiveAnchorRecyclerView anchorList;

        AnchorHolder(View anchor) {
            super(anchor);
            this.anchorList = anchor.findViewById(R.id.anchor_list);
        }
    }

    class LivingHolder extends BaseHolder {
        TextView announcerName;
        TextView countText;
        ImageView cover;
        ImageView levelIcon;
        LivingIcon liveIcon;
        ImageView product1;
        ImageView product2;
        ImageView product3;
        TextView title;
        TextView viewsText;
        ImageView avatar;

        LivingHolder(View view) {
            super(view);
            this.cover = view.findViewById(R.id.living_cover);
            this.title = view.findViewById(R.id.living_scenes_name);
            this.avatar = view.findViewById(R.id.img_avatar);
            this.announcerName = view.findViewById(R.id.tv_announcer_name);
            this.levelIcon = view.findViewById(R.id.img_level_icon);
            this.viewsText = view.findViewById(R.id.tv_views_count);
            this.liveIcon = view.findViewById(R.id.living_icon);
            this.product1 = view.findViewById(R.id.img_product_1);
            this.product2 = view.findViewById(R.id.img_product_2);
            this.product3 = view.findViewById(R.id.img_product_3);
            this.countText = view.findViewById(R.id.living_product_count);
        }
    }

    class LivingListHolder extends BaseHolder {
        LivingIcon liveIcon;
        LivingProductRecommendView productRecommendView;
        TextView totalText;

        LivingListHolder(View view) {
            super(view);
            this.liveIcon = view.findViewById(R.id.living_icon);
            this.productRecommendView = view.findViewById(R.id.living_product_recommend);
            this.totalText = view.findViewById(R.id.tv_product_total);
        }
    }

    class ForeshowHolder extends BaseHolder {
        TextView announcerName;
        ImageView avatar;
        ImageView banner;
        ImageView divider;
        ImageView levelIcon;
        TextView remindButton;
        FrameLayout remindLayout;
        TextView sceneName;
        TextView timeDesc;

        ForeshowHolder(View view) {
            super(view);
            this.divider = (ImageView) view.findViewById(R.id.img_divider);
            this.banner = (ImageView) view.findViewById(R.id.img_banner);
            this.announcerName = (TextView) view.findViewById(R.id.tv_announcer_name);
            this.levelIcon = (ImageView) view.findViewById(R.id.img_level_icon);
            this.avatar = (ImageView) view.findViewById(R.id.iv_user_img);
            this.sceneName = (TextView) view.findViewById(R.id.living_scenes_name);
            this.timeDesc = (TextView) view.findViewById(R.id.tv_time_desc);
            this.remindLayout = (FrameLayout) view.findViewById(R.id.fl_remind_layout);
            this.remindButton = (TextView) view.findViewById(R.id.tv_remind);
        }
    }

    class HistoryListHolder extends BaseHolder {
        LiveHistoryRecyclerView historyList;

        HistoryListHolder(View view) {
            super(view);
            this.historyList = view.findViewById(R.id.anchor_list);
        }
    }

    class BottomListHolder extends BaseHolder {
        /**
         * The item view is the adapter's shared BottomListView itself, not an inflated layout.
         */
        BottomListView bottomList;

        BottomListHolder(BottomListView bottomList) {
            super(bottomList);
            this.bottomList = bottomList;
        }
    }

    /**
     * specialRate becomes the header spacer height and spacerHeight is passed to BottomListView.
     * The anchor, history and living-list views are inflated here without a parent, so they exist
     * before onCreateViewHolder asks for them.
     */
    public ForeshowAdapter(Context context, int spacerHeight, int specialRate, FragmentManager fm) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemHeight = specialRate;
        this.anchorView = this.inflater.inflate(R.layout.live_foreshow_anchor, null, false);
        this.historyView = this.inflater.inflate(R.layout.live_foreshow_history, null, false);
        this.livingListView = this.inflater.inflate(R.layout.live_foreshow_living_list, null, false);
        this.bottomListView = new BottomListView(context, spacerHeight, fm);
    }

    @Override
    public int getItemCount() {
        // Example: with every single-row section present, 3 living items and 2 notices, the total
        // is 1+1+1+3+1+2+1+1 = 11 rows.
        return this.headerCount + this.operationCount + this.accountCount + this.livingCount + this.noticeCount + this.recommendCount + this.replayCount + this.bottomCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Removes each section's count in a fixed order until the remainder falls inside one.
        // Example with the 11-row layout: position 8 becomes 7 after the header, 6 after
        // operations, 5 after anchors, 2 after 3 living rows and 1 after the recommend row. 1 is
        // below noticeCount 2, so the result is 10004.
        int headerCount = this.headerCount;
        if (position < headerCount) {
            return 10008;
        }
        int operationPosition = position - headerCount;
        int operationCount = this.operationCount;
        if (operationPosition < operationCount) {
            return 10001;
        }
        int accountPosition = operationPosition - operationCount;
        int accountCount = this.accountCount;
        if (accountPosition < accountCount) {
            return 10002;
        }
        int livingPosition = accountPosition - accountCount;
        int livingCount = this.livingCount;
        if (livingPosition < livingCount) {
            return 10003;
        }
        int recommendPosition = livingPosition - livingCount;
        int recommendCount = this.recommendCount;
        if (recommendPosition < recommendCount) {
            return 10005;
        }
        int noticePosition = recommendPosition - recommendCount;
        int noticeCount = this.noticeCount;
        if (noticePosition < noticeCount) {
            return 10004;
        }
        int replayPosition = noticePosition - noticeCount;
        int replayCount = this.replayCount;
        if (replayPosition < replayCount) {
            return 10006;
        }
        if (replayPosition - replayCount < this.bottomCount) {
            return 10007;
        }
        // Reached only for positions at or past the sum of all counts.
        return 0;
    }

    public boolean hasBottomItem() {
        // True once setData or setAppLiveBestData has run, since both set bottomCount to 1.
        return this.bottomCount > 0;
    }

    public void releaseBottomList() {
        // Delegates to the bottom view's reloadData.
        BottomListView bottomListView = this.bottomListView;
        if (bottomListView != null) {
            bottomListView.reloadData();
        }
    }

    public void markNeedRefresh() {
        // Consumed in onBindViewHolder: the next bind of the bottom row scrolls its lists to the
        // top once.
        this.needRefresh = true;
    }

    /**
     * A null bean clears every list, yet the header and bottom rows still count as 1, so the feed
     * keeps two rows.
     */
    public void setData(LiveForeshowBean commonLiveInfo) {
        this.data = commonLiveInfo;
        this.accountList = commonLiveInfo != null ? commonLiveInfo.getAccountList() : null;
        this.livingList = commonLiveInfo != null ? commonLiveInfo.getLivingList() : null;
        this.operationList = commonLiveInfo != null ? commonLiveInfo.getOperationList() : null;
        this.appLiveBest = commonLiveInfo != null ? commonLiveInfo.getAppLiveBest() : null;
        this.noticeList = commonLiveInfo != null ? commonLiveInfo.getNoticeList() : null;
        this.replayList = commonLiveInfo != null ? commonLiveInfo.getReplayList() : null;
        // Operations and anchors are each shown as one pager or strip row, so a non-empty list
        // yields 1, not its size.
        this.accountCount = !ListUtils.isEmpty(this.accountList) ? 1 : 0;
        this.operationCount = !ListUtils.isEmpty(this.operationList) ? 1 : 0;
        this.livingCount = ListUtils.size(this.livingList);
        this.recommendCount = (this.appLiveBest == null || ListUtils.isEmpty(this.appLiveBest.getProductList())) ? 0 : 1;
        this.noticeCount = ListUtils.size(this.noticeList);
        // Replays also collapse into one strip row whatever the list size.
        this.replayCount = ListUtils.size(this.replayList) > 0 ? 1 : 0;
        this.bottomCount = 1;
        this.headerCount = 1;
        // With no appLiveBest both scene keys fall back to empty strings before going to the
        // bottom list.
        String livingKey = this.appLiveBest == null ? "" : this.appLiveBest.getLivingProductPpath();
        String subscribeKey = this.appLiveBest == null ? "" : this.appLiveBest.getSubscribeProductPpath();
        this.bottomListView.setSceneKeys(livingKey, subscribeKey);
        this.hasLiving = this.appLiveBest != null && this.appLiveBest.getHasLivingProduct() > 0;
        // Every row is rebound, because any section count may have changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpacerHolder) {
            // The spacer's height is fixed at creation, so there is nothing to bind.
            return;
        }
        if (holder instanceof ActionLinkHolder) {
            bindActionLinks((ActionLinkHolder) holder, toLocalPosition(position, 10001));
        } else if (holder instanceof AnchorHolder) {
            // Anchors take no position because the section is a single row showing the whole
            // accountList.
            bindAnchors((AnchorHolder) holder);
        } else if (holder instanceof LivingHolder) {
            bindLiving((LivingHolder) holder, toLocalPosition(position, 10003));
        } else if (holder instanceof LivingListHolder) {
            bindLivingList((LivingListHolder) holder, toLocalPosition(position, 10005));
        } else if (holder instanceof ForeshowHolder) {
            bindForeshow((ForeshowHolder) holder, toLocalPosition(position, 10004));
        } else if (holder instanceof HistoryListHolder) {
            bindHistory((HistoryListHolder) holder, toLocalPosition(position, 10006));
        } else if (holder instanceof BottomListHolder) {
            // The flag is pushed again on each bind because setData or setAppLiveBestData may
            // change it after the holder was created.
            this.bottomListView.setHasLiving(this.hasLiving);
            if (this.needRefresh) {
                // The flag is cleared before scrolling, so one markNeedRefresh causes exactly one
                // scroll.
                this.needRefresh = false;
                this.bottomListView.scrollListsToTop();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams param = holder.itemView.getLayoutParams();
        // Every holder this adapter creates extends BaseHolder, so under a staggered grid each row
        // spans all columns.
        if (param instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) param).setFullSpan(holder instanceof BaseHolder);
        }
    }

    // Turns an adapter position into an index inside the section of the given view type.
    private int toLocalPosition(int position, int type) {
        // The header is the first section, so its local index equals the adapter position.
        if (type == 10008) {
            return position;
        }
        // offset ends up as the count of the section just before the requested one; the counts of
        // the sections before that are subtracted from position in each branch.
        int offset;
        if (type == 10001) {
            offset = this.headerCount;
        } else if (type == 10002) {
            position -= this.headerCount;
            offset = this.operationCount;
        } else if (type == 10003) {
            position = position - this.headerCount - this.operationCount;
            offset = this.accountCount;
        } else if (type == 10005) {
            position = position - this.headerCount - this.operationCount - this.accountCount;
            offset = this.livingCount;
        } else if (type == 10004) {
            position = position - this.headerCount - this.operationCount - this.accountCount - this.livingCount;
            offset = this.recommendCount;
        } else {
            // Any type not listed, such as the bottom row, gets the adapter position back
            // unchanged.
            if (type != 10006) {
                return position;
            }
            position = position - this.headerCount - this.operationCount - this.accountCount - this.livingCount - this.recommendCount;
            offset = this.noticeCount;
        }
        return position - offset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == 10008) {
            View view = this.inflater.inflate(R.layout.live_foreshow_spacer, parent, false);
            vh = new SpacerHolder(view, this.itemHeight);
        } else if (viewType == 10001) {
            View view = this.inflater.inflate(R.layout.live_foreshow_action_link, parent, false);
            vh = new ActionLinkHolder(view);
        } else if (viewType == 10002) {
            // The view from the constructor is reused; accountCount is at most 1, so only one
            // holder for this section is needed at a time.
            vh = new AnchorHolder(this.anchorView);
        } else if (viewType == 10003) {
            View view = this.inflater.inflate(R.layout.live_foreshow_living, parent, false);
            vh = new LivingHolder(view);
        } else if (viewType == 10005) {
            // Reuses the constructor's livingListView; recommendCount is at most 1.
            vh = new LivingListHolder(this.livingListView);
        } else if (viewType == 10004) {
            View view = this.inflater.inflate(R.layout.live_foreshow_item, parent, false);
            vh = new ForeshowHolder(view);
        } else if (viewType == 10006) {
            // Reuses the constructor's historyView; replayCount is at most 1.
            vh = new HistoryListHolder(this.historyView);
        } else if (viewType == 10007) {
            // The flag is set before wrapping, so the bottom view starts with the current
            // hasLiving even before its first bind.
            this.bottomListView.setHasLiving(this.hasLiving);
            vh = new BottomListHolder(this.bottomListView);
        }
        return vh;
    }

    /**
     * Refreshes only the bottom list's scene keys, bottomCount and hasLiving. The appLiveBest
     * field, recommendCount and the other sections keep what setData gave them.
     */
    public void setAppLiveBestData(LiveForeshowBean commonLiveForeshowBean) {
        LiveForeshowBean.LiveRecommend appLiveBest = commonLiveForeshowBean == null ? null : commonLiveForeshowBean.getAppLiveBest();
        String livingKey = appLiveBest == null ? "" : appLiveBest.getLivingProductPpath();
        String subscribeKey = appLiveBest == null ? "" : appLiveBest.getSubscribeProductPpath();
        this.bottomListView.setSceneKeys(livingKey, subscribeKey);
        this.bottomCount = 1;
        this.hasLiving = appLiveBest != null && appLiveBest.getHasLivingProduct() > 0;
        notifyDataSetChanged();
    }

    private void bindActionLinks(ActionLinkHolder holder, int position) {
        // The whole operationList goes into the pager; the position argument is not needed for a
        // single-row section.
        holder.actionLinkPager.setData(this.operationList);
        // The listener reads clickListener at click time, so clicks are dropped while it is null.
        holder.actionLinkPager.setOnItemClickListener(new ActionLinkViewPager.ActionLinkClickListener() {
            @Override
            public void onActionLinkClick(LiveForeshowBean.ActLink actLink) {
                if (ForeshowAdapter.this.clickListener != null) {
                    ForeshowAdapter.this.clickListener.onClickActLink(actLink);
                }
            }
        });
    }

    private void bindAnchors(AnchorHolder holder) {
        // Precondition: the anchor list's adapter must already be an AnchorListAdapter, or the
        // cast throws.
        AnchorListAdapter adapter = (AnchorListAdapter) holder.anchorList.getAdapter();
        adapter.setAnchors(this.accountList);
        adapter.setOnAnchorClickListener(new AnchorListAdapter.AnchorClickListener() {
            @Override
            public void onAnchorClick(LiveForeshowBean.RecommendAnchor anchor) {
                if (ForeshowAdapter.this.clickListener != null) {
                    ForeshowAdapter.this.clickListener.onClickAnchor(anchor);
                }
            }
        });
    }

    private void bindHistory(HistoryListHolder holder, int position) {
        // Same pattern as anchors: the history list must already carry a HistoryAdapter, which
        // receives the whole replayList.
        HistoryAdapter adapter = (HistoryAdapter) holder.historyList.getAdapter();
        adapter.setData(this.replayList);
        adapter.setOnHistoryLiveClickListener(new HistoryAdapter.HistoryClickListener() {
            @Override
            public void onItemClick(LiveForeshowBean.LiveHistory live) {
                if (ForeshowAdapter.this.clickListener != null) {
                    ForeshowAdapter.this.clickListener.onClickLiveHistoryItem(live);
                }
            }
        });
    }

    private void bindLiving(LivingHolder viewHolder, int position) {
        // position is already local to the living section, taken from toLocalPosition.
        final LiveForeshowBean.Living living = this.livingList.get(position);
        // Clearing first stops a recycled row from showing the previous item's cover while the new
        // one loads.
        viewHolder.cover.setImageDrawable(null);
        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMiddle(living.getNewBannerUrl()), viewHolder.cover);
        viewHolder.avatar.setImageDrawable(null);
        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(living.getChiefAnnouncerAvatarUrl()), viewHolder.avatar);
        viewHolder.announcerName.setText(living.getChiefAnnouncerName());
        // The level badge shows only for anchor level 2.
        viewHolder.levelIcon.setVisibility(living.getAnchorLevel() == 2 ? View.VISIBLE : View.GONE);
        viewHolder.title.setText(living.getLiveScenesName());
        viewHolder.viewsText.setText(living.getLiveViewsCountStr());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ForeshowAdapter.this.clickListener != null) {
                    ForeshowAdapter.this.clickListener.onClickLiving(living);
                }
            }
        });
        viewHolder.liveIcon.setImgResource(2131231094);
        // Each product slot is shown only when its full image URL is non-empty. Otherwise it
        // becomes INVISIBLE, not GONE, so the remaining slots keep their places.
        String img1 = living.getProductImageByIndex(0);
        String img1Full = AppConfig.getBaseConfig().getImageUrlMin(img1);
        if (!TextUtils.isEmpty(img1Full)) {
            viewHolder.product1.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(img1Full, viewHolder.product1);
        } else {
            viewHolder.product1.setVisibility(View.INVISIBLE);
        }
        String img2 = living.getProductImageByIndex(1);
        String img2Full = AppConfig.getBaseConfig().getImageUrlMin(img2);
        if (!TextUtils.isEmpty(img2Full)) {
            viewHolder.product2.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(img2Full, viewHolder.product2);
        } else {
            viewHolder.product2.setVisibility(View.INVISIBLE);
        }
        String img3 = living.getProductImageByIndex(2);
        String img3Full = AppConfig.getBaseConfig().getImageUrlMin(img3);
        if (!TextUtils.isEmpty(img3Full)) {
            viewHolder.product3.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(img3Full, viewHolder.product3);
            // The count text is shown only when a third product image exists and the description
            // is non-empty; the return skips the hiding steps below.
            String text = living.getLivingCountDesc();
            viewHolder.countText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            viewHolder.countText.setText(text);
            return;
        }
        // Without a third product image the count text is hidden as well.
        viewHolder.product3.setVisibility(View.INVISIBLE);
        viewHolder.countText.setVisibility(View.GONE);
    }

    private void bindForeshow(ForeshowHolder viewHolder, int position) {
        // position is local to the notice section.
        final LiveForeshowBean.LiveForeshow live = this.noticeList.get(position);
        // Only the first notice row (local index 0) shows the divider.
        viewHolder.divider.setVisibility(position <= 0 ? View.VISIBLE : View.GONE);
        viewHolder.banner.setImageDrawable(null);
        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMiddle(live.getNewBannerUrl()), viewHolder.banner);
        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(live.getChiefAnnouncerAvatarUrl()), viewHolder.avatar);
        viewHolder.announcerName.setText(live.getChiefAnnouncerName());
        viewHolder.levelIcon.setVisibility(live.getAnchorLevel() == 2 ? View.VISIBLE : View.GONE);
        viewHolder.sceneName.setText(live.getLiveScenesName());
        viewHolder.timeDesc.setText(live.getLiveScenesTimeDesc());
        // Once subscribed, the button is disabled and its label switches to the subscribed text;
        // the click listener sits on remindLayout, not on the button.
        viewHolder.remindButton.setEnabled(!live.isSubscriptionStatus());
        viewHolder.remindButton.setText(!live.isSubscriptionStatus() ? "预约" : "已预约");
        viewHolder.remindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ForeshowAdapter.this.clickListener != null) {
                    ForeshowAdapter.this.clickListener.onClickLiveRemind(live);
                }
            }
        });
    }

    private void bindLivingList(LivingListHolder holder, int position) {
        holder.liveIcon.setImgResource(2131231094);
        // This row exists only when setData saw a non-null appLiveBest with products, so
        // appLiveBest is non-null here.
        holder.productRecommendView.setData(this.appLiveBest.getProductList());
        // Example: getTotal() of 12 gives "共 12 件商品".
        String text = "共 " + this.appLiveBest.getTotal() + " 件商品";
        holder.totalText.setText(text);
        holder.totalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ForeshowAdapter.this.clickListener != null) {
                    // Passes the appLiveBest field as it is at click time.
                    ForeshowAdapter.this.clickListener.onClickLivingList(ForeshowAdapter.this.appLiveBest);
                }
            }
        });
        holder.productRecommendView.setOnProductListener(new LivingProductRecommendView.OnProductClickListener() {
            @Override
            public void onProductClick(LiveForeshowBean.LiveProduct product) {
                if (ForeshowAdapter.this.clickListener != null) {
                    ForeshowAdapter.this.clickListener.onClickRecommendProduct(product);
                }
            }
        });
    }

    public void setOnItemClickListener(ForeshowClickListener listener) {
        // Every click wrapper reads this field when the click happens, so it can be set before or
        // after rows are bound.
        this.clickListener = listener;
    }

    public void setOnProductLoadListener(BottomListView.OnDataLoadOkListener listener) {
        BottomListView bottomListView = this.bottomListView;
        // Forwards load callbacks to the shared bottom view.
        if (bottomListView != null) {
            bottomListView.setOnDataLoadOkListener(listener);
        }
    }
}
