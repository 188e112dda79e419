/*
 * Lets the user pick an express company from the list ConsignmentViewModel supplies, optionally
 * narrowed by the launch bundle. A nonzero freeMail id keeps only that company; otherwise a
 * nonempty filterExpress id list keeps only the companies whose ids it contains. A tap returns the
 * chosen bean to the caller as the "express" result extra and closes the screen. When the intent
 * carries a res_key extra, the tap also posts the bean as JSON on the js_call EventBus2 channel
 * under that key.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.ExpressComBean;
import com.veldelor.goods.mvvm.viewmodel.ConsignmentViewModel;
import com.veldelor.goods.ui.adapter.ExpressCompanyListAdapter;
import com.veldelor.goods.util.ListUtils;

import app.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import eventbus.EventBus2;

public class ExpressCompanyActivity extends LoadDataBaseActivity {
    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            // Exceptions while reading are swallowed. A missing key leaves transId 0 and
            // filterExpress null, which means no filtering.
            try {
                transId = getParam().getInt("freeMail", 0);
                filterExpress = getParam().getIntegerArrayList("filterExpress");
            } catch (Exception e) {
            }
        }

        Intent mIntent = getIntent();
        if (mIntent != null) {
            // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats
            // null like empty, so no event is posted.
            result_key = mIntent.getStringExtra(RESULT_KEY_NAME);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_company;
    }

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ListView list_company;
    private ExpressCompanyListAdapter adapter;
    private ConsignmentViewModel mConsignmentViewModel;
    private List<ExpressComBean> expressComs;

    /**
     * Filled from the freeMail key; when nonzero it takes precedence over filterExpress.
     */
    private int transId;
    private ArrayList<Integer> filterExpress;

    public static final String RESULT_KEY_NAME = "res_key";//结果字段名
    private String result_key = "";//结果字段名名称

    @Override
    public void initView() {
        super.initView();

        mConsignmentViewModel = new ViewModelProvider(this).get(ConsignmentViewModel.class);

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        iv_header_left.setOnClickListener(this);

        tv_header_title.setText(R.string.select_express_company);


        list_company = findView(R.id.list_company, ListView.class);
        list_company.setAdapter(adapter = new ExpressCompanyListAdapter(list_company));
        list_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //jsb
                if (!TextUtils.isEmpty(result_key)) {
                    // position indexes the filtered list the adapter was given, since this list
                    // has no header view.
                    JsCallObserverData obj = new JsCallObserverData(result_key, GsonUtils.toJson(expressComs.get(position)), true);
                    EventBus2.channel("js_call").post(obj);
                }

                Intent intent = new Intent();
                // The cast requires ExpressComBean to be Serializable, or it throws
                // ClassCastException.
                intent.putExtra("express", (Serializable) expressComs.get(position));
                setResult(RESULT_OK, intent);
                ActivityStack.getInstance().finishActivity(ExpressCompanyActivity.this);
            }
        });

    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isReloadData) {
        mConsignmentViewModel.expressList().observe(this, new Observer<List<ExpressComBean>>() {
            @Override
            public void onChanged(List<ExpressComBean> expressComs) {
                ExpressCompanyActivity.this.expressComs = expressComs;
                // The loop stops at the first match, so at most one company is kept. Example:
                // transId 5 over ids [3, 5, 7] gives [5]; no match gives an empty list.
                if (transId != 0) {
                    List<ExpressComBean> currentExpressComs = new ArrayList<>();
                    for (ExpressComBean expressCom : ExpressCompanyActivity.this.expressComs) {
                        if (transId == expressCom.getExpressId()) {
                            currentExpressComs.add(expressCom);
                            break;
                        }
                    }
                    ExpressCompanyActivity.this.expressComs = currentExpressComs;
                } else if (!ListUtils.isEmpty(filterExpress)) {
                    List<ExpressComBean> currentExpressComs = new ArrayList<>();
                    for (ExpressComBean expressCom : ExpressCompanyActivity.this.expressComs) {
                        for (Integer filterId : filterExpress) {
                            if (filterId == expressCom.getExpressId()) {
                                currentExpressComs.add(expressCom);
                            }
                        }
                    }
                    ExpressCompanyActivity.this.expressComs = currentExpressComs;
                }
                // When neither filter applies, the adapter receives the full list as supplied.
                adapter.setItems(ExpressCompanyActivity.this.expressComs);
                setLoadViewSuccess();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }
}
