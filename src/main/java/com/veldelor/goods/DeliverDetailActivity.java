package com.veldelor.goods;

import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.bean.Shipment;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Tracking of one shipment: an order's (mOrderId) or a buyback's (mBuybackId), whichever is given.
 */
@EActivity(R.layout.activity_deliver_detail)
public class DeliverDetailActivity extends BaseActivity {
    private final String mPageName = "DeliverDetailActivity";

    @Extra
    String mOrderId;
    @Extra
    String mBuybackId;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvNo;
    @ViewById
    ListView mListView;

    private final List<Shipment.Item> logList = new ArrayList<>();
    private MyAdapter myAdapter;

    @AfterViews
    void init() {
        toolbar.setNavigationIcon(R.drawable.btn_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
        loadTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private void loadTracking() {
        HttpClient.IMessageResponse<Shipment> response = new HttpClient.IMessageResponse<Shipment>() {
            @Override
            public void onData(Shipment data) {
                if (isDestroy()) {
                    return;
                }
                showProgressBar(false);
                if (data != null) {
                    tvName.setText(data.name);
                    tvNo.setText(data.no);
                    logList.clear();
                    if (data.log != null) {
                        logList.addAll(data.log);
                    }
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                showProgressBar(false);
                showErrorMsgMiddle(errorCode);
            }
        };
        showProgressBar(R.string.dialog_loading);
        String loginId = String.valueOf(MyApplication.sUser.id);
        if (!TextUtils.isEmpty(mOrderId)) {
            HttpClient.orderTracking(Utils.getDeviceId(this), loginId, mOrderId, response);
        } else {
            HttpClient.buybackTracking(Utils.getDeviceId(this), loginId, mBuybackId, response);
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return logList.size();
        }

        @Override
        public Object getItem(int i) {
            return logList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView = View.inflate(DeliverDetailActivity.this, R.layout.deliver_detail_item, null);
            Shipment.Item item = logList.get(i);
            ((TextView) itemView.findViewById(R.id.tvContext)).setText(item.context);
            ((TextView) itemView.findViewById(R.id.tvTime)).setText(item.time);
            return itemView;
        }
    }
}
