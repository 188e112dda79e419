/*
 * Shows a horizontally paged carousel of brand coupons and lets a logged-in user claim one.
 * newInstance keeps the coupon list in a field, not in the argument Bundle. initView sizes and
 * pads the pager from that list's length and attaches CouponPagerAdapter, which builds each page
 * from the same list. Tapping a page's claim button runs receiveCoupon: a user who is not logged
 * in is sent to login; otherwise a network request is made, and on success the coupon is marked
 * drawn and every existing page is rebuilt through the adapter's refresh counter.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.bean.BrandAggregationDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.LoginWithVerifyCodeActivity;
import com.veldelor.goods.ui.widget.NoScrollViewPager;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

import api.ApiClient;

public class BrandAggregationCouponsFragment extends BaseFragment {

    private FrameLayout fl_root;
    private NoScrollViewPager viewPager;
    private CouponPagerAdapter couponAdapter;
    /**
     * Set only by newInstance; initView and every adapter callback read this same list, so changes
     * to a coupon object show up when its page is rebuilt.
     */
    private List<BrandAggregationDetailBean.BrandCouponListBean> coupons;

    public BrandAggregationCouponsFragment() {
    }

    /**
     * The Bundle is attached but stays empty; the list reference is stored directly on the new
     * instance.
     */
    public static BrandAggregationCouponsFragment newInstance(List<BrandAggregationDetailBean.BrandCouponListBean> couponList) {
        Bundle args = new Bundle();
        BrandAggregationCouponsFragment fragment = new BrandAggregationCouponsFragment();
        fragment.setArguments(args);
        fragment.coupons = couponList;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_aggregation_coupons;
    }

    @Override
    public void initView() {
        fl_root = (FrameLayout) findView(R.id.fl_root);
        viewPager = (NoScrollViewPager) findView(R.id.view_pager);
        viewPager.setPageMargin(DisplayUtil.dpToPx(getContext(), 12));
        // With the limit at Integer.MAX_VALUE, every page stays alive once created, so pages are
        // not destroyed and reinflated while swiping.
        viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        // Swiping is enabled only when there are at least two coupons.
        viewPager.setScrollEnable(ListUtils.size(coupons)>1);
        // For example, one coupon gives 36dp of padding on each side, which centres a narrower
        // card. Two or more give 12dp, and with clipToPadding off the neighbouring pages draw into
        // that padding.
        int margin = ListUtils.size(coupons)<=1? 36:12;
        int padding = DisplayUtil.dpToPx(getContext(), margin);
        viewPager.setPadding(padding, 0, padding, 0);
        viewPager.setClipToPadding(false);
        viewPager.setAdapter(couponAdapter = new CouponPagerAdapter(getContext()));

        // The whole block is hidden when the list has no coupons.
        fl_root.setVisibility(ListUtils.isEmpty(coupons)? View.GONE:View.VISIBLE);
    }

    class CouponPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        // Number of pages still to be recreated after the last notifyDataSetChanged()
        private int pendingRefreshCount = 0;

        CouponPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return ListUtils.size(coupons);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The page is inflated with no parent and added to the container by hand below. The
            // returned view itself is the page key, and isViewFromObject compares it by identity.
            View item = inflater.inflate(R.layout.item_brand_product_coupon, null);
            ImageView iv_get_coupon = item.findViewById(R.id.iv_get_coupon);
            TextView tv_title = item.findViewById(R.id.tv_title);
            TextView tv_sub_title = item.findViewById(R.id.tv_sub_title);
            TextView tv_coupon_name = item.findViewById(R.id.tv_coupon_name);
            TextView tv_coupon_valid_desc = item.findViewById(R.id.tv_coupon_valid_desc);
            TextView tv_coupon_get = item.findViewById(R.id.tv_coupon_get);

            BrandAggregationDetailBean.BrandCouponListBean coupon = coupons.get(position);
            // The drawn badge and the claim button are mutually exclusive: a drawn coupon shows
            // the badge and hides the button, and an undrawn one does the reverse.
            iv_get_coupon.setVisibility(coupon.isDraw()? View.VISIBLE:View.GONE);
            tv_title.setText(coupon.getTitle());
            if(!TextUtils.isEmpty(coupon.getSubTitle())){
                tv_sub_title.setText(coupon.getSubTitle());
                tv_sub_title.setVisibility(View.VISIBLE);
            }else {
                tv_sub_title.setVisibility(View.GONE);
            }
            tv_coupon_name.setText(coupon.getName());
            String validDesc = coupon.getValidDescStr();
            if(TextUtils.isEmpty(validDesc)) {
                tv_coupon_valid_desc.setVisibility(View.GONE);
            }else {
                tv_coupon_valid_desc.setText(validDesc);
                tv_coupon_valid_desc.setVisibility(View.VISIBLE);
            }
            tv_coupon_get.setVisibility(coupon.isDraw()? View.GONE:View.VISIBLE);

            tv_coupon_get.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener captures this page's coupon object, so the claim acts on the
                    // coupon the page was built from.
                    receiveCoupon(coupon);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public float getPageWidth(int position) {
            // A single coupon fills the page. Otherwise each page takes 92% of the width, so the
            // next page peeks in beside the 12dp margin.
            return getCount()==1? 1: 0.92f;
        }

        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged sets the counter to getCount(), ViewPager asks about each
            // existing page. The first N answers are POSITION_NONE, so those pages are destroyed
            // and reinflated with current data; for example, 3 coupons give 3 rebuilds. After
            // that, super's default answer is returned.
            if (pendingRefreshCount <= 0){
                return super.getItemPosition(object);
            }else {
                pendingRefreshCount--;
                return POSITION_NONE;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // The counter must be set before super, because super makes ViewPager query
            // getItemPosition straight away.
            this.pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        private void receiveCoupon(BrandAggregationDetailBean.BrandCouponListBean coupon){
            if(coupon == null){
                return;
            }
            // If the host activity is not a BaseActivity, the cast throws. The catch then falls
            // back to opening the verify-code login screen.
            if(!AppPreferences.isLoggedIn()){
                try {
                    ((BaseActivity)getActivity()).showLoginRegisterDialog();;
                }catch (Exception w){
                    gotoActivity(LoginWithVerifyCodeActivity.class);
                }
            }else {
                // The progress dialog is hidden in both the success and the error callback.
                showProcessDialog();
                network.UserApi.getInstance().receiveCoupon(coupon.getCouponId(), new HttpCallback<ResultObject>(BrandAggregationCouponsFragment.this) {
                    @Override
                    public void success(ResultObject result) {
                        hideProcessDialog();
                        makeToast("领取成功");
                        // Marking the shared coupon object drawn, then refreshing, rebuilds the
                        // page with the badge shown and the claim button hidden.
                        coupon.setDraw(true);
                        couponAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        hideProcessDialog();
                        makeToast(errorBean.getMsg());
                    }
                });
            }
        }

    }

}
