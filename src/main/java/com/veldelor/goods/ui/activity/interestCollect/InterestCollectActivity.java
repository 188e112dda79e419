/*
 * Shows a one-time page where the user picks brands of interest, or series when the launch
 * parameter collectType is not 1, and then follows the picked brands in one request.
 * checkShowCollectPage opens the page only when the user's flag is set and no per-user preference
 * marker exists yet. initView writes that marker, so the page opens at most once per user id.
 * loadData observes the brand list through ConfigViewModel and hands it to the brand adapter.
 * Selection changes update the counter label through onItemSelectListener, and the follow button
 * sends the selected ids as one comma-joined string, closing the page on the reply.
 */
package com.veldelor.goods.ui.activity.interestCollect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.LanguageManager;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.InterestCollectDataBean;
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.widget.GridItemDecoration;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

import adapter.SectionSpanSizeLookup;
import app.util.ToastUtils;

public class InterestCollectActivity extends LoadDataBaseActivity {
    /**
     * Format of the per-user preference key; the user id fills the %1s slot, giving each account
     * its own marker.
     */
    public static final String KEY_INTEREST_COLLECT = "key_interest_collect_%1s";

    private static final int TYPE_BRAND = 1; // 品牌页面
    private static final int TYPE_SERIES = 2; // 系列页面

    /**
     * Set once in beforeInitView from the launch parameter; titles, labels and the adapter choice
     * all branch on it, with 1 meaning brands.
     */
    private int interestCollectType = TYPE_BRAND;

    private RecyclerView recyclerView;
    private LinearLayout ll_attention_btn;
    private TextView tv_attention_type;
    private TextView tv_attention_num;
    private TextView tv_attention_tip;
    private BrandGridAdapter brandGridAdapter;
    private SeriesGridAdapter seriesGridAdapter;

    private ConfigViewModel mConfigViewModel;

    public static void checkShowCollectPage(Context context) {
        // Nothing opens when there is no user or the user's flag is 0.
        if ((AppConfig.getUser() == null ? 0 : AppConfig.getUser().getOpenInterestCollectPage()) == 0) {
            return;
        }
        String keyInterestCollect = String.format(KEY_INTEREST_COLLECT, AppConfig.getUserId());
        String isShowCollect = UserPrefs.getCommonString(AppApplication.getInstance(), keyInterestCollect);
        // An empty stored value means initView never wrote the marker for this user, so the page
        // has not been shown yet.
        if (TextUtils.isEmpty(isShowCollect)) {
            context.startActivity(new Intent(context, InterestCollectActivity.class));
        }
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            // A missing key falls back to 1, the brand mode.
            interestCollectType = getParam().getInt("collectType", 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interest_collect;
    }

    @Override
    public String getPageTitle() {
        return 1 == interestCollectType ? "选择感兴趣的品牌" : "选择感兴趣的分类";
    }

    @Override
    public void initView() {
        super.initView();
        initViewModel();
        String keyInterestCollect = String.format(KEY_INTEREST_COLLECT, AppConfig.getUserId());
        // The marker is written as soon as the page opens, not on submit, so leaving through
        // tv_shop also keeps the page from opening again.
        UserPrefs.putCommonString(AppApplication.getInstance(), keyInterestCollect, "1");
        findView(R.id.tv_shop, View.class).setOnClickListener(this);
        recyclerView = findView(R.id.recycler_view);
        ll_attention_btn = findView(R.id.ll_attention_btn);
        // Rounded dark button with radius 100.0 and no stroke.
        ll_attention_btn.setBackground(AndroidUtil.createRoundedRectDrawable(getApplicationContext(), 0xFF333333, 100.0F, 0.0F, 0));
        ll_attention_btn.setOnClickListener(this);
        tv_attention_type = findView(R.id.tv_attention_type);
        // Button label and tip text depend on the mode: string resources for brands, literal text
        // for series.
        tv_attention_type.setText(1 == interestCollectType ? getResources().getString(R.string.do_attention) : "完成");
        tv_attention_num = findView(R.id.tv_attention_num);
        tv_attention_tip = findView(R.id.tv_attention_tip);
        tv_attention_tip.setText((1 == interestCollectType ? getResources().getString(R.string.home_select_tip) : "为你推荐更多心仪好物"));

        // The recycler view is set up only after interestCollectType is known, because the adapter
        // choice depends on it.
        initRecyclerView();
        AnalyticsTracker.trackInterestPv();
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isOnRefresh) {
        // Each value emitted by this LiveData, including later updates, goes to handleBrandData,
        // and only the brand adapter receives it there.
        LiveData<InterestCollectDataBean> brandLiveData = mConfigViewModel.getNewcomerBrandList();
        brandLiveData.observe(this, new Observer<InterestCollectDataBean>() {
            @Override
            public void onChanged(InterestCollectDataBean data) {
                handleBrandData(data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_attention_btn) {
            submitAttentionBrands();
        } else if (id == R.id.tv_shop) {
            ActivityStack.getInstance().finishActivity(this);
        }
    }

    private void handleBrandData(InterestCollectDataBean bean) {
        // A null bean or an empty list shows the empty state. Otherwise the brand adapter, if one
        // exists, gets the list, which also clears its selection.
        List<InterestCollectDataBean.BrandBean>  brandList = bean == null ? null : bean.getBrandInfoList();
        if (ListUtils.isEmpty(brandList)) {
            setLoadViewEmpty();
            return;
        }
        if (brandGridAdapter != null) {
            brandGridAdapter.setBrands(brandList);
        }
        setLoadViewSuccess();
    }

    private void initRecyclerView() {
        // 设置间距，单位dp
        int space = AndroidUtil.dpToPxInt(getApplicationContext(), 16);
        // 创建GridLayoutManager，设置为2列
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        // Two equal columns, with 16 dp converted to pixels as both horizontal and vertical
        // spacing.
        recyclerView.setLayoutManager(gridLayoutManager);
        // 设置间距
        recyclerView.addItemDecoration(new GridItemDecoration(space, space));
        // Both modes share the same layout manager and selection listener; the span lookup is
        // built from whichever adapter is active.
        if (1 == interestCollectType) {
            brandGridAdapter = new BrandGridAdapter(this);
            recyclerView.setAdapter(brandGridAdapter);
            gridLayoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(brandGridAdapter, gridLayoutManager));
            brandGridAdapter.setOnItemSelectListener(onItemSelectListener);
        } else {
            seriesGridAdapter = new SeriesGridAdapter();
            recyclerView.setAdapter(seriesGridAdapter);
            gridLayoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(seriesGridAdapter, gridLayoutManager));
            seriesGridAdapter.setOnItemSelectListener(onItemSelectListener);
        }
    }

    private void initViewModel() {
        mConfigViewModel = new ViewModelProvider(this).get(ConfigViewModel.class);
        // error
        mConfigViewModel.getErrorMessageLiveData().observe(this, (ErrorMessage message) -> {
            // Every error is shown as a centered toast and dismisses the progress dialog; code
            // 1006 also closes the page.
            ToastUtils.showCenterToastText(message.getMsg());
            if (message.getCode() == 1006) {
                finish();
            }
            hideProcessDialog();
        });
    }

    private void submitAttentionBrands() {
        if (brandGridAdapter == null) {
            return;
        }
        // At least two brands must be picked; with one selected, the tip toast appears and no
        // request is sent.
        if (brandGridAdapter.getSelectedCount() < 2) {
            makeToast(getResources().getString(R.string.do_attention_type_tip));
            return;
        }
        AnalyticsTracker.trackInterestFollowClick();
        List<Long> brandIds = brandGridAdapter.getSelectedBrandIds();

        showProcessDialogMode();
        // Selected ids [12, 40] become "12,40"; the empty-string branch covers the null that
        // getSelectedBrandIds returns for no selection.
        String brandIdStr = ListUtils.isEmpty(brandIds) ? "" : TextUtils.join(",", brandIds);
        // Any emitted value counts as done and is not read: the dialog hides, the success toast
        // shows and the page closes.
        mConfigViewModel.batchAttention(brandIdStr).observe(this, o -> {
            hideProcessDialog();
            makeToast(getResources().getString(R.string.do_attention_success_tip));
            finish();
        });
    }

    private BrandGridAdapter.OnItemSelectListener onItemSelectListener = new BrandGridAdapter.OnItemSelectListener() {
        @Override
        public void onSelectionChanged(int selectedCount) {
            // A count of zero clears the label instead of formatting "0".
            if (selectedCount == 0) {
                tv_attention_num.setText("");
            } else {
                String num = Integer.toString(selectedCount);
                String str = getResources().getString(R.string.do_attention_format_tip);
                // With 3 selected, the formatted resource text is searched for its first "3", and
                // that span is set bold, in the highlight color and at 14 dp, or 11 dp when the
                // language is English.
                SpannableString reconfiguredString = new SpannableString(String.format(str, selectedCount));
                int start = reconfiguredString.toString().indexOf(num);
                int end = start + num.length();
                int size = LanguageManager.INSTANCE.isNotEnglish() ? 14 : 11;
                reconfiguredString.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                reconfiguredString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                reconfiguredString.setSpan(new ForegroundColorSpan(0xFFFFE5B8), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_attention_num.setText(reconfiguredString);
            }
        }
    };
}
