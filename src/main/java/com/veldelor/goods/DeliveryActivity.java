package com.veldelor.goods;

import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.bean.Delivery;
import com.veldelor.goods.bean.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * Picker for a shipping company from the locally stored delivery list; a tap returns it to the
 * caller under "delivery" with RESULT_OK.
 */
@EActivity(R.layout.activity_delivery)
public class DeliveryActivity extends BaseActivity {
    private final String mPageName = "DeliveryActivity";
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvTitle;
    @ViewById
    ListView mListView;
    private List<Delivery> deliveryList;

    @AfterViews
    void init() {
        toolbar.setNavigationIcon(R.drawable.btn_return);
        tvTitle.setText(R.string.title_order_detail_text);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        deliveryList = UserManager.getDelivery(this);
        if (deliveryList == null) {
            deliveryList = new ArrayList<Delivery>();
        }
        mListView.setAdapter(new MyAdapter());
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

    @ItemClick
    void mListViewItemClicked(Delivery delivery) {
        Intent intent = new Intent();
        intent.putExtra("delivery", delivery);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return deliveryList.size();
        }

        @Override
        public Object getItem(int i) {
            return deliveryList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView = View.inflate(DeliveryActivity.this, R.layout.delivery_item, null);
            TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvName.setText(deliveryList.get(i).getName());
            return itemView;
        }
    }
}
