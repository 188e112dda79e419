/*
 * Shows a buyback's payment choices as three swipeable pages: coupon, Alipay and bank transfer.
 * Each page is a fragment built from the same mBuyback and mType extras. init sets up the toolbar
 * back button, fills MyPagerAdapter in setupViewPager and links the TabLayout to the pager. Each
 * onResume asks the server for the buyback's current detail and closes the screen once the reply
 * carries a status other than 4.
 */
package com.veldelor.goods;

import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.bean.Buyback;
import com.veldelor.goods.fragment.BuybackAliPayFragment_;
import com.veldelor.goods.fragment.BuybackBankPayFragment_;
import com.veldelor.goods.fragment.BuybackCouponPayFragment_;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.UMengStatisticsUtil;
import com.veldelor.goods.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_buyback_acceptpay)
public class BuybackAcceptPayActivity extends BaseActivity {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvTitle;

    @ViewById
    TabLayout mTabLayout;
    @ViewById
    ViewPager mViewPager;
    @Extra
    String mType;
    @Extra
    Buyback mBuyback;
    @ViewById
    View mLinearLayout;

    @AfterViews
    void init() {
        UMengStatisticsUtil.openActivityDurationTrack(false);
        toolbar.setNavigationIcon(R.drawable.btn_return);
        tvTitle.setText(R.string.title_buyback_detail_text);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // setupWithViewPager below rebuilds the tabs from the adapter's page titles, so these tabs
        // are replaced by the titles passed to addFragment.
        mTabLayout.addTab(mTabLayout.newTab().setText("现金券"));
        mTabLayout.addTab(mTabLayout.newTab().setText("支付宝"));
        mTabLayout.addTab(mTabLayout.newTab().setText("银行转账"));
        setupViewPager(mViewPager);
        mTabLayout.setupWithViewPager(mViewPager);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including when the user comes back from another screen, so a
        // changed status is picked up each time.
        loadBuyback();

        MobclickAgent.onResume(this);
    }
    private void loadBuyback(){
        HttpClient.buybackDetail(Utils.getDeviceId(this),String.valueOf(MyApplication.sUser.id),String.valueOf(mBuyback.id),new HttpClient.IMessageResponse<Buyback>() {
            @Override
            public void onData(Buyback data) {
                // A null reply or status 4 leaves the screen open. Any other status stores the
                // fresh detail and closes the screen.
                if (data==null||data.status==4){
                    return;
                }
                mBuyback = data;
                finish();
            }

            @Override
            public void onError(String errorNo, String errorMsg) {

            }
        });
    }

    /**
     * Page order follows the order of the addFragment calls. Each fragment gets mBuyback as it is
     * at setup, so a later reassignment in loadBuyback does not reach them.
     */
    private void setupViewPager(ViewPager mViewPager) {
        MyPagerAdapter adapter = new MyPagerAdapter(this.getSupportFragmentManager());

        adapter.addFragment(
                BuybackCouponPayFragment_.builder()
                        .mBuyback(mBuyback)
                        .mType(mType)
                        .build(),
                "现金券"
        );
        adapter.addFragment(
                BuybackAliPayFragment_.builder()
                        .mBuyback(mBuyback)
                        .mType(mType)
                        .build(),
                "支付宝"
        );

        adapter.addFragment(
                BuybackBankPayFragment_.builder()
                        .mBuyback(mBuyback)
                        .mType(mType)
                        .build(),
                "银行转账"
        );
        mViewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two lists filled in step by addFragment, so index i of each
     * list belongs to the same page. All pages are added before setAdapter, since getCount is read
     * from the list size.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
