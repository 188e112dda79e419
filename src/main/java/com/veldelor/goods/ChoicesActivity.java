/*
 * Lists return reasons from UserManager.getReturnReason, one row per map showing its first key's
 * value. Tapping a row ends the screen with that map and the caller's mPosition as the result.
 */
package com.veldelor.goods;

import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.util.SerializableMap;

import java.util.ArrayList;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choices)
public class ChoicesActivity extends BaseActivity{

    @ViewById ListView mListView;
    @ViewById Toolbar toolbar;
    @ViewById TextView tvTitle;
    /**
     * Each map's label is the value under the first key its keySet yields.
     */
    private ArrayList<Map> list;
    @Extra
    String mPosition;
    @AfterViews void init(){
        toolbar.setNavigationIcon(R.drawable.btn_return);
        tvTitle.setText(R.string.title_order_detail_text);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        list = UserManager.getReturnReason(this);
        // An empty list sets no adapter, so the screen shows no rows.
        if (list.size() > 0){
            MyAdapter myAdapter = new MyAdapter();
            mListView.setAdapter(myAdapter);
        }
    }
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View v = View.inflate(ChoicesActivity.this,R.layout.delivery_item,null);
            TextView tvName = (TextView) v.findViewById(R.id.tvName);
            Map map = list.get(position);
            tvName.setText(map.get(map.keySet().toArray()[0]).toString());
            return v;
        }
    }
    /**
     * The clicked item is getItem's Map. It is wrapped in SerializableMap so it can be put into
     * the intent. "position" echoes mPosition so the caller knows which entry the reason belongs
     * to, and -1 is RESULT_OK.
     */
    @ItemClick void mListViewItemClicked(Map map){
        Intent intent = new Intent();
        SerializableMap serMap=new SerializableMap();
        serMap.setMap(map);
        intent.putExtra("position",mPosition);
        intent.putExtra("reason", serMap);
        setResult(-1, intent);
        finish();
    }

}
