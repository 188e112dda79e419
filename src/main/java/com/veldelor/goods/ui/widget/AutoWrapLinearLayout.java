/*
 * Lays out children as square tiles in rows of four, each tile a quarter of the available width.
 * onMeasure forces every child's layout params to that square size and sizes the group to one tile
 * height per started row. onLayout then places child i at column i % 4 and row i / 4. addBanners
 * fills the group with one ImageView per banner, loaded through Glide, and hides the group when it
 * gets fewer than four banners.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.ChannelRecommendBean;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class AutoWrapLinearLayout extends ViewGroup {
        public AutoWrapLinearLayout(Context context) {
                super(context);
        }

        public AutoWrapLinearLayout(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        public AutoWrapLinearLayout(Context context, AttributeSet attrs,
                                    int defStyle) {
                super(context, attrs, defStyle);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
                int childCount = getChildCount();

                int curWidth = 0;
                int curHeight = 0;
                for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        int cWidth = child.getMeasuredWidth();
                        curWidth += cWidth;

                        int cHeight = child.getMeasuredHeight();

                        int left = 0,top = 0,right = 0,bottom = 0;
                        // index is the column. curHeight grows by one child height at each column
                        // 0, so it is the bottom edge of the current row: children 0 to 3 get
                        // bottom = cHeight, and children 4 to 7 get 2 * cHeight.
                        int index = i%4;
                        if(index==0){
                                curHeight +=cHeight;
                        }

                        // right is the running width of the current row. With 270 px children and
                        // r - l = 1080, the fifth child pushes it to 1350, so it restarts at 270 for
                        // the new row.
                        if (curWidth > r - l) {
                                curWidth = cWidth;
                        }

                        // left multiplies the column by this child's own width, so columns line up
                        // only because onMeasure gives every child the same size.
                        left =index *cWidth;
                        right = curWidth;
                        // top is the row number times the child height. With 270 px tiles, child 5
                        // sits at row 1, so top is 270 and bottom is 540.
                        top =(i/4) * cHeight;
                        bottom = curHeight;

                        child.layout(left, top, right, bottom);

                }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                int sizewidth = MeasureSpec.getSize(widthMeasureSpec);
                // The tile side is a quarter of the width. A width of 1080 gives 270 px tiles, and
                // nine children span three rows, for a height of 810.
                int parentHeight = sizewidth / 4;
                int sizeHeight = 0;
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                        int index = i%4;
                        if(index==0){
                                sizeHeight +=parentHeight;
                        }

                        View child = getChildAt(i);
                        // Layout params are replaced on every measure pass, so any params set on a
                        // child from outside are overwritten.
                        child.setLayoutParams(new ViewGroup.LayoutParams(parentHeight,
                                parentHeight));
                }
                setMeasuredDimension(sizewidth, sizeHeight);
                // A parent spec of 0 is UNSPECIFIED, but each child has a fixed layout dimension,
                // so getChildMeasureSpec still measures it at exactly the tile size. Children that
                // are GONE are skipped.
                measureChildren(0, 0);
        }


        public void addBanners(List<ChannelRecommendBean.LittleBannerListBean> littleBanners, OnClickListener clickListener){
                // Null, empty or fewer than four banners hides the view and returns without
                // removing the children already present.
                if(ListUtils.isEmpty(littleBanners) ||littleBanners.size()<4){
                        setVisibility(GONE);
                        return;
                }else{
                        setVisibility(VISIBLE);
                }

                // Old banners are removed so that repeated calls replace the tiles instead of
                // appending to them.
                if(getChildCount()>0){
                        removeAllViews();
                }
                for (int i = 0, size = littleBanners.size(); i < size; i++) {
                        ChannelRecommendBean.LittleBannerListBean banner = littleBanners.get(i);
                        ImageView iv = new ImageView(getContext());
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Each ImageView carries its list position under id_tag_2, so a single
                        // shared listener can read which banner was tapped.
                        iv.setTag(R.id.id_tag_2, i);
                        if (clickListener != null)
                                iv.setOnClickListener(clickListener);

                        // The banner's image URL goes through the global config's middle-size
                        // conversion before loading.
                        String url = AppGlobals.baseConfig.getImageUrlMiddle(banner.getImageUrl());
                        addView(iv);

                        // Full disk caching is used. dontTransform stops Glide from cropping the
                        // bitmap itself, so the ImageView's CENTER_CROP scale type handles the
                        // fit.
                        Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform()
                                .dontAnimate().into(iv);
                }
        }
}
