/*
 * Lists banks read from local storage through UserManager.getBank and hands the tapped one back to
 * the calling activity. init loads bankList, substituting an empty list when storage returns null,
 * before attaching MyAdapter, which reads the list by position; a row tap returns that Bank under
 * "bank" with RESULT_OK and finishes.
 */
package com.veldelor.goods;

import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.bean.Bank;
import com.veldelor.goods.bean.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bank)
public class BankActivity extends BaseActivity {
    private final String mPageName = "BankActivity";
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvTitle;
    /**
     * Never null once init has run, so MyAdapter's size and get calls can rely on a list.
     */
    private List<Bank> bankList;
    @ViewById
    ListView mListView;
    private MyAdapter myAdapter;
    @AfterViews
    void init() {
        toolbar.setNavigationIcon(R.drawable.btn_return);

        tvTitle.setText(R.string.navigation_buy);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bankList= UserManager.getBank(this);
        if(bankList==null){
            bankList=new ArrayList<Bank>();
        }
        myAdapter=new MyAdapter();
        mListView.setAdapter(myAdapter);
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
    void mListViewItemClicked(Bank bank){
        Intent intent=new Intent();
        // The caller reads the chosen Bank from this "bank" extra.
        intent.putExtra("bank",bank);
        setResult(RESULT_OK,intent);
        finish();
    }
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return bankList.size();
        }

        @Override
        public Object getItem(int i) {
            return bankList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated per call, ignoring the recycled view, and only the bank name
            // is shown.
            View itemView=View.inflate(BankActivity.this,R.layout.bank_item,null);
            TextView tvName=(TextView)itemView.findViewById(R.id.tvName);
            Bank bank=bankList.get(i);
            tvName.setText(bank.getName());
            return itemView;
        }
    }
}
