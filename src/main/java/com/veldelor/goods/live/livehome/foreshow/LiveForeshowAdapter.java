/*
 * Builds one scrolling list for the live home page from a single LiveForeshowBean, stacking up to
 * six sections in a fixed order: an operation banner row, live rooms, one product recommendation
 * row, upcoming broadcasts, one selling row, and replays. setData caches the bean's lists and
 * derives a row count per section. getItemViewType, toItemIndex, positionOfScene and getItemCount
 * all map an adapter position to a section and index by adding up these counts in that same order,
 * so they must stay in step. Bind methods fill each holder and send every tap to one
 * OnItemClickListener. The recommendation view and four replay views are inflated up front in the
 * constructor.
 */
package com.veldelor.goods.live.livehome.foreshow;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LiveForeshowBean;
import com.veldelor.goods.live.livehome.ActionLinkViewPager;
import com.veldelor.goods.live.livehome.livehome.LivingProductRecommendView;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;
import java.util.Stack;

public class LiveForeshowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept only to build the inflater; the bind methods load images without it.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The last bean passed to setData; it may be null, and its sell count decides whether the sell
     * row exists.
     */
    private LiveForeshowBean bean;
    private List<LiveForeshowBean.Living> livingList;
    private List<LiveForeshowBean.ActLink> actLinks;
    private LiveForeshowBean.LiveRecommend liveRecommend;
    private List<LiveForeshowBean.LiveForeshow> foreshowList;
    private LiveForeshowBean.LiveSell liveSell;
    private List<LiveForeshowBean.LiveHistory> replayList;
    /**
     * Section sizes read by every position calculation. The banner, recommend and sell sections
     * are 0 or 1 rows, because each shows all its data in a single row; the living, foreshow and
     * history counts equal their list sizes.
     */
    private int livingCount = 0;
    private int actLinkCount = 0;
    private int foreshowCount = 0;
    private int sellCount = 0;
    private int historyCount = 0;
    private int recommendCount;
    /**
     * One recommendation view inflated in the constructor; every RecommendViewHolder created wraps
     * this same instance instead of inflating a new one.
     */
    private View recommendView;
    /**
     * Replay layouts inflated ahead of time with no parent. onCreateViewHolder pops them first and
     * only inflates new ones after all four are used up.
     */
    private Stack<View> historyViewPool = new Stack<>();

    /**
     * Read when a click happens, not when binding, so a listener set after binding still receives
     * clicks from rows already on screen.
     */
    private OnItemClickListener itemClickListener;


    public LiveForeshowAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Four replay rows are created eagerly so the first replay holders skip inflation.
        historyViewPool.add(inflater.inflate(R.layout.live_fore_history_layout, null, false));
        historyViewPool.add(inflater.inflate(R.layout.live_fore_history_layout, null, false));
        historyViewPool.add(inflater.inflate(R.layout.live_fore_history_layout, null, false));
        historyViewPool.add(inflater.inflate(R.layout.live_fore_history_layout, null, false));
        recommendView = inflater.inflate(R.layout.live_recommend_product_item_layout, null, false);

    }

    /**
     * Replaces everything the adapter shows and must be called before the list can display
     * anything. A null bean sets every cached list to null and the sell count to 0, and
     * notifyDataSetChanged then redraws the whole list. For example, a bean with banners, 3 live
     * rooms, products to recommend, 2 notices, a positive sell count and 4 replays gives counts 1,
     * 3, 1, 2, 1, 4 and 12 rows.
     */
    public void setData(LiveForeshowBean bean) {
        this.bean = bean;

        this.livingList = bean != null ? bean.getLivingList() : null;
        this.actLinks = bean != null ? bean.getOperationList() : null;
        this.liveRecommend = bean != null ? bean.getAppLiveBest() : null;
        this.foreshowList = bean != null ? bean.getNoticeList() : null;
        this.liveSell = bean != null ? bean.getAppLoadSellVo() : null;
        this.replayList = bean != null ? bean.getReplayList() : null;

        actLinkCount = ListUtils.isEmpty(actLinks) ? 0 : 1;
        livingCount = ListUtils.size(livingList);
        recommendCount = liveRecommend == null || ListUtils.isEmpty(liveRecommend.getProductList()) ? 0 : 1;
        foreshowCount = ListUtils.size(foreshowList);
        // The sell row depends only on bean.getSellCount(), not on liveSell, so bindSell assumes
        // liveSell is set whenever this is 1.
        sellCount = bean == null || bean.getSellCount() <= 0 ? 0 : 1;
        historyCount = ListUtils.size(replayList);

        notifyDataSetChanged();
    }

    /**
     * Finds the adapter position of the row showing the given scene id. It searches live rooms,
     * then notices, then replays, and adds the sizes of every section above the match. A zero,
     * negative or unknown id returns 0, which is the top of the list.
     */
    public int positionOfScene(long liveScenesId) {
        if (liveScenesId <= 0) {
            return 0;
        }
        if (!ListUtils.isEmpty(livingList)) {
            for (int i = 0; i < livingList.size(); i++) {
                LiveForeshowBean.Living living = livingList.get(i);
                if (living.getLiveScenesId() == liveScenesId) {
                    return i + actLinkCount;
                }
            }
        }

        if (!ListUtils.isEmpty(foreshowList)) {
            for (int i = 0; i < foreshowList.size(); i++) {
                LiveForeshowBean.LiveForeshow foreshow = foreshowList.get(i);
                if (foreshow.getLiveScenesId() == liveScenesId) {
                    // Notices come after the recommend row but before the sell row, so sellCount
                    // is not added here. With counts 1, 3, 1, the notice at index 0 is at position
                    // 5.
                    return i + actLinkCount + livingCount + recommendCount;
                }
            }
        }

        if (!ListUtils.isEmpty(replayList)) {
            for (int i = 0; i < replayList.size(); i++) {
                LiveForeshowBean.LiveHistory history = replayList.get(i);
                if (history.getLiveScenesId() == liveScenesId) {
                    // Replays come after every other section. With counts 1, 3, 1, 2, 1, the
                    // replay at index 2 is at position 10.
                    return i + actLinkCount + livingCount + foreshowCount + recommendCount + sellCount;
                }
            }
        }
        return 0;
    }

    /**
     * Compares the position against running totals of the section sizes. The type codes do not
     * follow screen order: 10004 (recommend) comes before 10003 (foreshow). A position past the
     * last section returns 0, which onCreateViewHolder does not handle.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position < actLinkCount) {
            type = 10001;
        } else if (position < actLinkCount + livingCount) {
            type = 10002;
        } else if (position < actLinkCount + livingCount + recommendCount) {
            type = 10004;
        } else if (position < actLinkCount + livingCount + recommendCount + foreshowCount) {
            type = 10003;
        } else if (position < actLinkCount + livingCount + recommendCount + foreshowCount + sellCount) {
            type = 10005;
        } else if (position < actLinkCount + livingCount + recommendCount + foreshowCount + sellCount + historyCount) {
            type = 10006;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Each case must use the same code getItemViewType returns for its section. An unknown
        // type falls through to return null.
        switch (type) {
            case 10001: {
                View view = inflater.inflate(R.layout.live_fore_act_link_layout, parent, false);
                return new ActLinkViewHolder(view);
            }
            case 10002: {
                View view = inflater.inflate(R.layout.live_fore_living_item_layout, parent, false);
                return new LivingViewHolder(view);
            }
            case 10003: {
                View view = inflater.inflate(R.layout.live_fore_foreshow_layout, parent, false);
                return new ForeshowViewHolder(view);
            }
            case 10004: {
                // Wraps the shared recommendView, so a second holder of this type would reuse the
                // view the first one already holds.
                return new RecommendViewHolder(recommendView);
            }
            case 10005: {
                View view = inflater.inflate(R.layout.live_fore_sell_remind_layout, parent, false);
                return new SellViewHolder(view);
            }
            case 10006: {

                // The pooled views were inflated without a parent; a replay view is inflated
                // against the parent only after all pooled ones are used up.
                View view = historyViewPool.isEmpty() ? null : historyViewPool.pop();
                if (view == null) {
                    view = inflater.inflate(R.layout.live_fore_history_layout, parent, false);
                }
                return new HistoryViewHolder(view);
            }
        }
        return null;
    }

    /**
     * Turns an adapter position into an index inside one section's list by subtracting the sizes
     * of the sections above it. With banner 1, living 3, recommend 1, position 6 as type 10003
     * gives 6 - 3 - 1 - 1 = 2. Type 10005 has no branch and returns the position unchanged, which
     * is harmless because bindSell takes no index.
     */
    private int toItemIndex(int position, int type) {
        if (type == 10001) {
            return position;
        } else if (type == 10002) {
            return position - actLinkCount;
        } else if (type == 10004) {
            return position - actLinkCount - livingCount;
        } else if (type == 10003) {
            return position - livingCount - actLinkCount - recommendCount;
        } else if (type == 10006) {
            return position - livingCount - actLinkCount - recommendCount - foreshowCount - sellCount;
        }
        return position;
    }

    /**
     * Picks the bind method by holder class, not by view type, so each holder class must match
     * exactly one section.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForeshowViewHolder) {
            bindForeshow((ForeshowViewHolder) holder, toItemIndex(position, 10003));
        } else if (holder instanceof LivingViewHolder) {
            bindLiving((LivingViewHolder) holder, toItemIndex(position, 10002));
        } else if (holder instanceof ActLinkViewHolder) {
            bindActLink((ActLinkViewHolder) holder, toItemIndex(position, 10001));
        } else if (holder instanceof RecommendViewHolder) {
            bindRecommend((RecommendViewHolder) holder, toItemIndex(position, 10004));
        } else if (holder instanceof SellViewHolder) {
            bindSell((SellViewHolder) holder);
        } else if (holder instanceof HistoryViewHolder) {
            bindHistory((HistoryViewHolder) holder, toItemIndex(position, 10006));
        }
    }

    /**
     * Binds one live room. Each image view is cleared before loading so a recycled row does not
     * keep showing the previous room's picture while the new one loads.
     */
    private void bindLiving(LivingViewHolder holder, int position) {
        final LiveForeshowBean.Living living = livingList.get(position);

        holder.cover.setImageDrawable(null);
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle(living.getNewBannerUrl()), holder.cover);
        holder.userAvatar.setImageDrawable(null);
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMin(living.getChiefAnnouncerAvatarUrl()), holder.userAvatar);
        holder.userName.setText(living.getChiefAnnouncerName());
        holder.liveName.setText(living.getLiveScenesName());
        holder.viewCount.setText(living.getLiveViewsCountStr());
        // The click listener is set again on every bind so a recycled row reports the room it now
        // shows. After the callback, the click is reported to the Sensors Data analytics helper,
        // as in the other click handlers here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onLivingClick(living);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.liveIcon.setImgResource(R.drawable.live_icon_white);
        // Up to three product thumbnails are shown. An empty URL hides the slot with INVISIBLE
        // rather than GONE, so the other thumbnails keep their places.
        String product = AppConfig.baseConfig.getImageUrlMin(living.getProductImageByIndex(0));
        if (!TextUtils.isEmpty(product)) {
            holder.product1.setVisibility(View.VISIBLE);
            ImageLoader.load(product, holder.product1);
        } else {
            holder.product1.setVisibility(View.INVISIBLE);
        }
        product = AppConfig.baseConfig.getImageUrlMin(living.getProductImageByIndex(1));
        if (!TextUtils.isEmpty(product)) {
            holder.product2.setVisibility(View.VISIBLE);
            ImageLoader.load(product, holder.product2);
        } else {
            holder.product2.setVisibility(View.INVISIBLE);
        }
        product = AppConfig.baseConfig.getImageUrlMin(living.getProductImageByIndex(2));
        if (!TextUtils.isEmpty(product)) {
            holder.product3.setVisibility(View.VISIBLE);
            ImageLoader.load(product, holder.product3);

            // The count text appears only when the third thumbnail is shown and the description is
            // not empty.
            String desc = living.getLivingCountDesc();
            holder.productCount.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            holder.productCount.setText(desc);
        } else {
            holder.product3.setVisibility(View.INVISIBLE);
            holder.productCount.setVisibility(View.GONE);
        }
    }

    /**
     * The whole banner section is a single row, so the full operation list goes to the pager and
     * the index is not used.
     */
    private void bindActLink(ActLinkViewHolder holder, int position) {
        holder.banner.setData(actLinks);
        holder.banner.setOnItemClickListener(new ActionLinkViewPager.ActionLinkClickListener() {
            @Override
            public void onActionLinkClick(LiveForeshowBean.ActLink actLink) {
                if (itemClickListener != null) {
                    itemClickListener.onActLinkClick(actLink);
                }
            }
        });
    }

    /**
     * Only bound when recommendCount is 1, which means liveRecommend is non-null and its product
     * list is not empty.
     */
    private void bindRecommend(RecommendViewHolder holder, int position) {
        holder.liveIcon.setImgResource(R.drawable.live_icon);
        holder.recommendView.setData(liveRecommend.getProductList());
        holder.recommendView.setOnProductListener(new LivingProductRecommendView.OnProductClickListener() {
            @Override
            public void onProductClick(LiveForeshowBean.LiveProduct liveProduct) {
                if (itemClickListener != null) {
                    itemClickListener.onLiveProductClick(liveProduct);
                }
            }
        });


        holder.lookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRecommendClick(liveRecommend);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Binds one upcoming broadcast. The section header image is shown only on the first notice, at
     * index 0.
     */
    private void bindForeshow(ForeshowViewHolder holder, int position) {
        final LiveForeshowBean.LiveForeshow foreshow = foreshowList.get(position);
        holder.header.setVisibility(position > 0 ? View.GONE : View.VISIBLE);
        holder.cover.setImageDrawable(null);
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle(foreshow.getNewBannerUrl()), holder.cover);
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMin(foreshow.getChiefAnnouncerAvatarUrl()), holder.avatar);
        holder.nickname.setText(foreshow.getChiefAnnouncerName());
        holder.liveName.setText(foreshow.getLiveScenesName());
        holder.liveTime.setText(foreshow.getLiveScenesTimeDesc());


        // A subscribed broadcast disables the remind label and changes its text; the surrounding
        // layout still stays clickable and reports the tap.
        holder.remindText.setEnabled(!foreshow.isSubscriptionStatus());
        holder.remindText.setText(foreshow.isSubscriptionStatus() ? "已预约" : "预约提醒");
        holder.remindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onForeshowClick(foreshow);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The first half shows a resale offer only when getRandomResell returns one and the user is
     * logged in. Otherwise a cover layout is shown, and tapping it calls onResellClick with null.
     */
    private void bindSell(SellViewHolder holder) {
        final LiveForeshowBean.ReSell resell = liveSell.getRandomResell();
        if (resell != null && isLoggedIn()) {
            holder.coverLayout.setVisibility(View.GONE);
            ImageLoader.load(AppConfig.baseConfig.getImageUrlMin(resell.getImage()), holder.resellImg);
            holder.resellPrice.setText("¥" + resell.getWellPrice());
            holder.resellOp.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onResellClick(resell);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.coverLayout.setVisibility(View.VISIBLE);
            holder.coverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onResellClick(null);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // The second half shows the how-to-sell panel only when getRandomHowSell returns a value,
        // and removes the panel entirely when it returns null.
        final LiveForeshowBean.HowToSell howToSell = liveSell.getRandomHowSell();
        if (howToSell != null) {
            holder.evaluateLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(AppConfig.baseConfig.getImageUrlMin(howToSell.getImage()), holder.evaluateImg);
            holder.evaluateDesc.setText(howToSell.getTitle());
            holder.evaluateOp.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onHowToSellClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.evaluateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one replay. The header shows only on the first replay, and the nested list's existing
     * adapter is reused with new products instead of being replaced.
     */
    private void bindHistory(HistoryViewHolder holder, int position) {
        final LiveForeshowBean.LiveHistory koHistory = replayList.get(position);
        holder.header.setVisibility(position > 0 ? View.GONE : View.VISIBLE);
        holder.liveName.setText(koHistory.getLiveScenesName());
        holder.liveTime.setText(koHistory.getLiveScenesTimeDesc());
        holder.productNum.setText(koHistory.getLiveScenesProductCount() + " 件宝贝");

        LiveHistoryRecyclerView recyclerView = holder.recyclerView;
        // The cast requires the nested LiveHistoryRecyclerView to already hold a
        // LiveHistoryAdapter; any other adapter throws ClassCastException, and a missing one
        // causes a null dereference on the next line.
        LiveHistoryAdapter adapter = (LiveHistoryAdapter) recyclerView.getAdapter();
        adapter.refreshProducts(koHistory.getReplayProductList());
        adapter.setOnClickProductListener(new LiveHistoryAdapter.ProductClickListener() {
            @Override
            public void onProductClick(LiveForeshowBean.Product product) {
                if (itemClickListener != null) {
                    itemClickListener.onProductClick(product);
                }
            }
        });

        // Tapping the product count and pulling the nested list for more both open the same replay
        // through onHistoryClick.
        holder.productNum.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onHistoryClick(koHistory);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recyclerView.setOnMoreListener(new LiveHistoryRecyclerView.OnMoreListener() {
            @Override
            public void onMore() {
                if (itemClickListener != null) {
                    itemClickListener.onHistoryClick(koHistory);
                }
            }
        });
    }

    /**
     * The sum must equal the last running total in getItemViewType, or some positions would get
     * type 0.
     */
    @Override
    public int getItemCount() {
        return actLinkCount + livingCount + foreshowCount + recommendCount + sellCount + historyCount;
    }

    /**
     * Under a StaggeredGridLayoutManager, every holder built here extends BaseViewHolder, so each
     * row spans all columns.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(holder instanceof BaseViewHolder);
        }
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Common base for all six holder classes; onViewAttachedToWindow uses it to make a row full
     * width.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ForeshowViewHolder extends BaseViewHolder {
        ImageView header;
        ImageView cover;
        TextView nickname, liveName, liveTime;
        ImageView avatar;
        FrameLayout remindLayout;
        TextView remindText;

        ForeshowViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.iv_for_header);
            cover = itemView.findViewById(R.id.iv_live_cover);
            nickname = itemView.findViewById(R.id.tv_user_nickname);
            avatar = itemView.findViewById(R.id.iv_user_img);
            liveName = itemView.findViewById(R.id.tv_live_name);
            liveTime = itemView.findViewById(R.id.tv_live_time);
            remindLayout = itemView.findViewById(R.id.fl_live_remind);
            remindText = itemView.findViewById(R.id.tv_live_remind);
        }
    }

    class LivingViewHolder extends BaseViewHolder {
        ImageView cover;
        TextView liveName;
        ImageView userAvatar;
        TextView userName, viewCount;
        LivingIcon liveIcon;

        ImageView product1;
        ImageView product2;
        ImageView product3;
        TextView productCount;

        LivingViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            liveName = itemView.findViewById(R.id.tv_live_name);
            userAvatar = itemView.findViewById(R.id.iv_user_pic);
            userName = itemView.findViewById(R.id.tv_user_nickname);
            viewCount = itemView.findViewById(R.id.tv_live_num);
            liveIcon = itemView.findViewById(R.id.live_icon);
            product1 = itemView.findViewById(R.id.iv_live_pd1);
            product2 = itemView.findViewById(R.id.iv_live_pd2);
            product3 = itemView.findViewById(R.id.iv_live_pd3);
            productCount = itemView.findViewById(R.id.tv_product_count);
        }
    }

    class ActLinkViewHolder extends BaseViewHolder {
        ActionLinkViewPager banner;

        ActLinkViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.act_banner);
        }
    }

    class RecommendViewHolder extends BaseViewHolder {
        LivingIcon liveIcon;
        LivingProductRecommendView recommendView;
        TextView lookMore;

        RecommendViewHolder(View itemView) {
            super(itemView);
            liveIcon = itemView.findViewById(R.id.live_icon);
            recommendView = itemView.findViewById(R.id.lp_container);
            lookMore = itemView.findViewById(R.id.tv_look_more);
        }
    }

    /**
     * The resell panel and the cover layout sit in the same row; bindSell switches between them
     * with coverLayout's visibility.
     */
    class SellViewHolder extends BaseViewHolder {
        private FrameLayout resellLayout;
        private ImageView resellImg;
        private TextView resellPrice;
        private TextView resellOp;

        private FrameLayout coverLayout;

        private FrameLayout evaluateLayout;
        private ImageView evaluateImg;
        private TextView evaluateDesc;
        private TextView evaluateOp;

        SellViewHolder(View itemView) {
            super(itemView);

            resellLayout = itemView.findViewById(R.id.fl_resell);
            resellImg = itemView.findViewById(R.id.iv_resell_img);
            resellPrice = itemView.findViewById(R.id.tv_resell_price);
            resellOp = itemView.findViewById(R.id.tv_resell_op);

            coverLayout = itemView.findViewById(R.id.fl_cover);

            evaluateLayout = itemView.findViewById(R.id.fl_evaluate);
            evaluateImg = itemView.findViewById(R.id.iv_evaluate_img);
            evaluateDesc = itemView.findViewById(R.id.tv_evaluate_desc);
            evaluateOp = itemView.findViewById(R.id.tv_evaluate_op);
        }
    }

    /**
     * The nested product list comes from the layout, and bindHistory expects it to carry a
     * LiveHistoryAdapter.
     */
    class HistoryViewHolder extends BaseViewHolder {
        ImageView header;
        TextView liveName;
        TextView productNum;
        TextView liveTime;
        LiveHistoryRecyclerView recyclerView;

        HistoryViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.iv_history_header);
            liveName = itemView.findViewById(R.id.tv_live_name);
            productNum = itemView.findViewById(R.id.tv_product_num);
            liveTime = itemView.findViewById(R.id.tv_live_time);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }

    /**
     * One callback per kind of tap. onResellClick may receive null when the logged-out or empty
     * cover is tapped.
     */
    public interface OnItemClickListener {
        void onForeshowClick(LiveForeshowBean.LiveForeshow live);

        void onLivingClick(LiveForeshowBean.Living user);

        void onHistoryClick(LiveForeshowBean.LiveHistory history);

        void onActLinkClick(LiveForeshowBean.ActLink actLink);

        void onRecommendClick(LiveForeshowBean.LiveRecommend liveRecommend);

        void onLiveProductClick(LiveForeshowBean.LiveProduct liveProduct);

        void onProductClick(LiveForeshowBean.Product product);

        void onHowToSellClick();

        void onResellClick(LiveForeshowBean.ReSell resell);
    }

    /**
     * True only when a user object exists and its id is positive; bindSell uses it to decide
     * whether to show the resale offer.
     */
    public boolean isLoggedIn() {
        return AppConfig.user != null && AppConfig.user.getId() > 0;
    }
}
