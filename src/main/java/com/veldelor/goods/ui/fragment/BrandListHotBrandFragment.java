/*
 * Fetches the hot brands for one category and lays them out as tappable tags in a wrapping layout,
 * reporting taps to an optional listener. newInstance stores the category id, and isLoadData
 * returns true so that loadData runs the BrandApi request. An error or an empty result hides the
 * fragment in its parent's manager. Otherwise the title is shown and one TextView is added per
 * brand, tagged with its list index. onClick uses that index to look the brand up again in
 * hotBrandBeanList.
 */
package com.veldelor.goods.ui.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

import api.BrandApi;

public class BrandListHotBrandFragment extends BaseFragment {

    private long categoryId;

    private TextView tv_hot_title;
    private WrapLayout wrap_hot_brand;

    private List<BrandBean> hotBrandBeanList;

    private void hideSelf(){
        // commitAllowingStateLoss lets the hide go through even when the network callback arrives
        // after state has been saved.
        getParentFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    public BrandListHotBrandFragment() {
    }

    public static BrandListHotBrandFragment newInstance(long categoryId) {
        BrandListHotBrandFragment fragment = new BrandListHotBrandFragment();
        fragment.categoryId = categoryId;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_list_hot_brand;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        tv_hot_title = findView(R.id.tv_hot_title, TextView.class);
        wrap_hot_brand = findView(R.id.wrap_hot_brand, WrapLayout.class);
    }

    @Override
    public void loadData(boolean resume) {
        super.loadData(resume);
        // The callback is built with this fragment, and it either hides the fragment or fills the
        // tag layout.
        BrandApi.getInstance().getHotBrands(categoryId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideSelf();
            }

            @Override
            public void success(ResultObject result) {
                // The response data is cast unchecked to a list of BrandBean, which is kept for
                // the click lookups.
                hotBrandBeanList = (List<BrandBean>) result.getData();
                if (ListUtils.isEmpty(hotBrandBeanList)) {
                    hideSelf();
                    return;
                }
                // The title is made visible only once at least one brand is present.
                tv_hot_title.setVisibility(View.VISIBLE);
                int size = ListUtils.size(hotBrandBeanList);
                for (int i = 0; i < size; i++) {
                    // Tag i is created from list index i, which onClick later uses to find the
                    // same brand.
                    wrap_hot_brand.addView(getHotBrandText(i, hotBrandBeanList.get(i)));
                }
            }
        });
    }

    private TextView getHotBrandText(int position, BrandBean brandBean) {
        // Each tag is 32dp high with 8dp of horizontal padding and centred text on a single line,
        // truncated with an ellipsis at the end.
        int textHeight = DisplayUtil.dpToPx(getContext(), 32);
        TextView textView = new TextView(getContext());
        int padding = DisplayUtil.dpToPx(getContext(), 8);
        textView.setOnClickListener(this);
        textView.setSingleLine(true);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackground(DisplayUtil.createShapeDrawable(getContext(), 0x1AF3BC44, 2, 0, 0));
        textView.setPadding(padding, 0, padding, 0);
        textView.setHeight(textHeight);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);
        // The boxed position read back in onClick is the only link between a tag view and its
        // brand.
        textView.setTag(position);
        textView.setText(brandBean.getName());
        textView.setTextSize(14);
        textView.setTextColor(0xFF333333);
        return textView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A missing or non-Integer tag, or an index out of range, is swallowed so the click is
        // still tracked. With no listener set, only tracking happens.
        try {
            if(onBrandClickListener != null){
                int position = (Integer) v.getTag();
                onBrandClickListener.onBrandClick(hotBrandBeanList.get(position));
            }
        } catch (Exception ignored) {
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Optional listener set by the host; when it is null, taps do nothing but analytics.
     */
    private OnBrandClickListener onBrandClickListener;

    public void setOnBrandClickListener(OnBrandClickListener onBrandClickListener) {
        this.onBrandClickListener = onBrandClickListener;
    }

    public interface OnBrandClickListener{
        void onBrandClick(BrandBean brandBean);
    }

}
