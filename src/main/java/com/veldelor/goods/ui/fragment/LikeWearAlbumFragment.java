/*
 * Shows a user's photo wall as a horizontal strip and sends taps either to a single-photo pager or
 * to the full album screen. getInstance stores the profile bean, and initView builds the
 * RecyclerView and adapter before calling updateData. updateData trims the photo list to at most
 * nine entries and hands it to the adapter; it can be called again later with a new bean, but it
 * relies on initView having already created the adapter. Item taps index into that trimmed list.
 * Both the more row click and the adapter's scroll-more release go to goToMore, which needs a
 * non-null bean.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.LikePhotoWallBean;
import com.veldelor.goods.bean.UserHomePageBean;
import com.veldelor.goods.ui.activity.LikeActPhotosActivity;
import com.veldelor.goods.ui.activity.LikePhotoVideoPagerActivity;
import com.veldelor.goods.ui.adapter.BaseHorizonScrollMoreAdapter;
import com.veldelor.goods.ui.adapter.LikeAlbumListAdapter;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class LikeWearAlbumFragment extends BaseFragment {
    private UserHomePageBean userHomePageBean;
    private List<LikePhotoWallBean> likePhotoWallList;
    private LikeAlbumListAdapter albumListAdapter;

    public static LikeWearAlbumFragment getInstance(UserHomePageBean userHomePageBean) {
        LikeWearAlbumFragment fragment = new LikeWearAlbumFragment();
        fragment.userHomePageBean = userHomePageBean;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_wear_album;
    }

    @Override
    public void initView() {
        super.initView();

        RecyclerView recycler = findView(R.id.recycler, RecyclerView.class);
        // Nested scrolling is off so this horizontal strip does not join in the parent's vertical
        // nested scroll.
        recycler.setNestedScrollingEnabled(false);
        recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(albumListAdapter = new LikeAlbumListAdapter());

        // This must come after setAdapter, because updateData writes to albumListAdapter and would
        // dereference null if called earlier.
        updateData(userHomePageBean);
        albumListAdapter.setOnPhotoItemClickListener(new LikeAlbumListAdapter.OnPhotoItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes likePhotoWallList, the same trimmed list the adapter was
                // given, so index 8 is the last photo that can be tapped.
                if (userHomePageBean == null || ListUtils.isEmpty(likePhotoWallList)) return;
                LikePhotoWallBean likePhotoWallBean = likePhotoWallList.get(position);
                //埋点-照片墙点击
                EventTracker.trackPhotoClick((2 == likePhotoWallBean.getType()), likePhotoWallBean.getItemId());
                // The pager gets the owner's userId, the photo ids, and an itemType that is always
                // 0 from this strip.
                Bundle bundle = new Bundle();
                bundle.putLong("userId", userHomePageBean.getUserId());
                bundle.putString("id", likePhotoWallBean.getId());
                bundle.putString("itemId", likePhotoWallBean.getItemId());
                bundle.putInt("itemType", 0);
                gotoActivityWithBundle(LikePhotoVideoPagerActivity.class, bundle);
            }
        });
        // Releasing a drag past the end of the strip opens the same full album screen as the more
        // row.
        albumListAdapter.setOnScrollMoreListener(new BaseHorizonScrollMoreAdapter.OnScrollMoreListener() {
            @Override
            public void onMoreRelease() {
                goToMore();
            }
        });

        findView(R.id.ll_more, LinearLayout.class).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Only the scroll-more listener is cleared here, so the adapter stops holding that
        // anonymous callback to this fragment once the view is gone.
        if (albumListAdapter != null) {
            albumListAdapter.setOnScrollMoreListener(null);
        }
        super.onDestroyView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.ll_more) {
            goToMore();
        }
        // The click is tracked after handling for every view routed here, not only ll_more.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void goToMore() {
        // Without a bean there is no userId to pass, so the request is ignored.
        if (userHomePageBean == null) return;
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userHomePageBean.getUserId());
        gotoActivityWithBundle(LikeActPhotosActivity.class, bundle);
    }

    /**
     * A null bean clears the field, so later clicks are ignored, but the adapter keeps showing the
     * previous data.
     */
    public void updateData(UserHomePageBean userHomePageBean) {
        this.userHomePageBean = userHomePageBean;
        if (userHomePageBean != null) {
            List<LikePhotoWallBean> photoWall = userHomePageBean.getPhotoWall();
            int szie = ListUtils.size(photoWall);
            // Example: 12 photos give a sublist of the first 9 and hideLastSplit true; 9 photos
            // pass through whole with hideLastSplit false. The visible count is 8 in both cases.
            likePhotoWallList = szie > 9 ? photoWall.subList(0, 9) : photoWall;
            albumListAdapter.setHideLastSplit(szie > 9);
            albumListAdapter.setVisibleCount(8);
            albumListAdapter.setData(likePhotoWallList);
        }
    }
}
