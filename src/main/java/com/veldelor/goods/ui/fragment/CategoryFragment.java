/*
 * Builds a category page of titled groups, each a wrapping grid of image-and-name tiles that open
 * a route URL when tapped. Loading waits until both the view exists and the page is visible to the
 * user, and runs only while no groups are held. loadData fills the shared groups list with
 * generated sample entries, and renderGroups turns each group into a view through createGroupView,
 * which uses createItemView for every tile. The built views are attached to the layout's groups
 * container in the task's finish callback. Destroying the view clears the groups so the next view
 * loads again.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.CategoryTabDetailBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.ui.BackgroundTask;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.ui.widget.StretchWidthImageView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends LoadDataBaseFragment {

    /**
     * Spacing in pixels, derived from 16dp in beforeInitView; used as the separator's top margin
     * and as the group title's top and bottom margins.
     */
    private int itemSpacing = 0;


    @Override
    public void beforeInitView() {
        itemSpacing = DensityUtils.dpToPx(getContext(), 16);
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; loadIfReady checks it together with
     * userVisible.
     */
    private boolean viewCreated;
    private boolean userVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        loadIfReady();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        loadIfReady();
    }

    /**
     * Only loads when the view exists, the page is visible and no groups are held, so repeated
     * visibility changes do not reload. The load is posted to the current thread's queue, so it
     * runs after the caller returns; when called from onCreateView, super.onCreateView has run by
     * then.
     */
    private void loadIfReady() {
        if (viewCreated && userVisible && ListUtils.isEmpty(groups)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    loadData(true);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view starts empty, so it needs its groups loaded and rendered again.
        viewCreated = false;
        groups = null;
    }

    private LinearLayout groupsContainer;

    @Override
    public void initView() {
        groupsContainer = findView(R.id.ll_groups_container, LinearLayout.class);
    }

    /**
     * Builds one tile: a centred vertical stack with a full-width image above a single-line,
     * end-ellipsized 12sp name. The faint background colour shows behind the image until it loads.
     */
    private View createItemView(CategoryTabDetailBean.CategoryItem bean) {
        LinearLayout root = new LinearLayout(getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        final StretchWidthImageView imageView = new StretchWidthImageView(getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView nameText = new TextView(getContext());
        nameText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameText.setTextColor(0xFF333333);
        nameText.setTextSize(12);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setMaxLines(1);
        nameText.setGravity(Gravity.CENTER);
        root.addView(imageView);
        root.addView(nameText);

        // The image URL is resolved and loaded only while the fragment is attached to an activity.
        // The load is posted to the tile's own queue, so it runs after the current work finishes.
        if (getActivity() != null) {
            final String imageUrl = AppConfig.baseConfig.getImageUrlMin(bean.getImg());
            root.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.loadImage(imageUrl, imageView);
                }
            });
        }
        imageView.setBackgroundColor(0x0F666666);
        nameText.setText(bean.getName());
        return root;
    }

    /**
     * Builds one group: an optional separator, the group title and an AutoWrapView that creates
     * its tiles through createItemView. Only non-first groups get a 0.5dp line above them, which
     * divides consecutive groups.
     */
    private View createGroupView(CategoryTabDetailBean bean, boolean isFirst) {
        LinearLayout root = new LinearLayout(getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);
        View separatorLine = null;
        if (!isFirst) {
            LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 0.5f));
            lineLp.setMargins(0, itemSpacing, 0, 0);
            separatorLine = new View(getContext());
            separatorLine.setLayoutParams(lineLp);
            separatorLine.setBackgroundColor(0xFFE9E9E9);
        }
        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLp.setMargins(0, itemSpacing, 0, itemSpacing);
        TextView nameText = new TextView(getContext());
        nameText.setLayoutParams(nameLp);
        nameText.setTextSize(12);
        nameText.setTextColor(0xFF333333);
        AutoWrapView autoWrapView = new AutoWrapView(getContext());
        autoWrapView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        autoWrapView.setLayoutConfig(3, 0, 12, 8);
        autoWrapView.setOnGetView(new AutoWrapView.ItemViewFactory<CategoryTabDetailBean.CategoryItem>() {
            @Override
            public View createItemView(int position, CategoryTabDetailBean.CategoryItem item) {
                return CategoryFragment.this.createItemView(item);
            }
        });
        // A tap opens the item's URL only when it is non-empty. The sample items have empty URLs,
        // so tapping them does nothing.
        autoWrapView.setOnItemClickListener(new AutoWrapView.OnItemClickListener<CategoryTabDetailBean.CategoryItem>() {
            @Override
            public void onItemClick(View itemView, int position, CategoryTabDetailBean.CategoryItem item) {
                if (!TextUtils.isEmpty(item.getUrl())) {
                    Router.open(getContext(), item.getUrl());
                }
            }
        });
        // Children are added in order: separator, title, then grid. The grid's data is set last,
        // after its factory and click listener are in place.
        if (separatorLine != null) {
            root.addView(separatorLine);
        }
        root.addView(nameText);
        root.addView(autoWrapView);
        nameText.setText(bean.getTitle());
        autoWrapView.setData(bean.getList());
        return root;
    }

    /**
     * Null until loadData runs, and reset to null in onDestroyView; loadIfReady treats null and
     * empty alike as not loaded.
     */
    private List<CategoryTabDetailBean> groups;

    /**
     * Does nothing on an empty list, so the old views stay in place. Otherwise it clears the
     * container and builds every group into a fresh vertical layout inside the task. That layout
     * is attached only in onExeFinish, which adds it whatever the success flag says.
     */
    private void renderGroups() {
        if (ListUtils.isEmpty(groups)) return;
        groupsContainer.removeAllViews();
        final LinearLayout container = new LinearLayout(getContext());
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        doTask(new BackgroundTask() {
            @Override
            public boolean exe() {
                // Only the first group is built with isFirst true; for example, with three groups
                // only groups 2 and 3 get a separator.
                boolean isFirst = true;
                for (CategoryTabDetailBean group : groups) {
                    container.addView(createGroupView(group, isFirst));
                    isFirst = false;
                }
                return true;
            }

            @Override
            public void onExeFinish(boolean success) {
                groupsContainer.addView(container);
            }
        });
    }

    /**
     * Ignores isRefresh and always rebuilds three sample groups, then renders them. Group k holds
     * items k through 20, so group 1 has 20 items, group 2 has 19 and group 3 has 18. Every item
     * has an empty image and URL.
     */
    @Override
    public void loadData(boolean isRefresh) {
        groups = new ArrayList<>();
        for (int k = 1; k <= 3; k++) {
            CategoryTabDetailBean bean = new CategoryTabDetailBean();
            bean.setTitle("group " + k);
            groups.add(bean);
            List<CategoryTabDetailBean.CategoryItem> list = new ArrayList<>();
            for (int i = k; i <= 20; i++) {
                CategoryTabDetailBean.CategoryItem item = new CategoryTabDetailBean.CategoryItem();
                item.setImg("");
                item.setUrl("");
                item.setName("group " + k + " item " + i);
                list.add(item);
            }
            bean.setList(list);
        }
        renderGroups();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category_layout;
    }
}
