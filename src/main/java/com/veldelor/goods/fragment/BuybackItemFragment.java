/*
 * Shows a submitted buyback order as read-only. loadBuyback fetches the order, puts its tracking
 * number (emsNo) in tvDeliverNo and lists its items in a disabled ListView. The list is then
 * resized to fit every row. Tapping the tracking number opens DeliverDetailActivity_ for the same
 * order.
 */
package com.veldelor.goods.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.DeliverDetailActivity_;
import com.veldelor.goods.MyApplication;
import com.veldelor.goods.R;
import com.veldelor.goods.adapter.BuybackItemAdapter;
import com.veldelor.goods.bean.Buyback;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buyback_item)
public class BuybackItemFragment extends BaseFragment {

    private final String mPageName = "BuybackItemFragment";

    @FragmentArg
    String mBuybackId;

    @ViewById
    ListView mListView;

    @ViewById
    TextView tvDeliverNo;


    @AfterViews
    void init() {
        // Disabled so rows do not react to taps; the list is for display only.
        mListView.setEnabled(false);
        loadBuyback();
    }


    @Click
    void tvDeliverNo(){
        DeliverDetailActivity_.intent(getActivity()).mBuybackId(mBuybackId).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    private void loadBuyback() {
        showProgressBar(R.string.dialog_loading);
        HttpClient.buybackDetail(Utils.getDeviceId(getActivity()), String.valueOf(MyApplication.sUser.id), mBuybackId, new HttpClient.IMessageResponse<Buyback>() {
            @Override
            public void onData(Buyback data) {
                showProgressBar(false);
                // Skips the UI update when the fragment has no activity by the time the response
                // arrives.
                if (data != null && getActivity() != null) {
                    tvDeliverNo.setText(data.emsNo);
                    BuybackItemAdapter myAdapter = new BuybackItemAdapter(getActivity(), data.userItem, false);
                    mListView.setAdapter(myAdapter);
                    // Sized after the adapter is set, because the measurement reads rows from that
                    // adapter.
                    setListViewHeightBasedOnItem(mListView);
                }
            }

            @Override
            public void onError(String code, String message) {
                showProgressBar(false);
                showErrorMsgMiddle(code);
            }
        });
    }

    /**
     * Sets the list height to its full content height so it shows every row without scrolling
     * itself. Each row is measured at its natural size, 20 px is added after the last row, and one
     * divider is counted between each pair of rows. For example, 3 rows of 100 px with 2 px
     * dividers give 300 + 20 + 2 × 2 = 324.
     */
    private void setListViewHeightBasedOnItem(ListView listView){
        ListAdapter listAdapter=listView.getAdapter();
        // With no adapter the height is left unchanged; with zero rows, Math.max keeps the divider
        // term at 0.
        if(null!=listAdapter){
            int totalHeight=0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem=listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight+=listItem.getMeasuredHeight();
                if(i==listAdapter.getCount()-1){
                    totalHeight+=20;
                }
            }
            ViewGroup.LayoutParams params=listView.getLayoutParams();
            // The cast requires the list's layout params to be MarginLayoutParams, or it throws
            // ClassCastException.
            params.height=totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
            ((ViewGroup.MarginLayoutParams)params).setMargins(0, 0, 0, 0);
            listView.setLayoutParams(params);
        }
    }
}
