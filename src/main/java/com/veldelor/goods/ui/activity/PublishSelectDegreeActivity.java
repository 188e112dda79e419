/*
 * Shows the condition grades available for one category and hands the chosen grade back to the
 * page that opened this one. The category id read from the launching intent is sent to EvaluateApi
 * when loading starts. Each EvaluateDegreeBean row in the reply is turned into a DegreeBean and
 * given to PublishSelectDegreeAdapter. Tapping a row sets RESULT_OK with that DegreeBean under the
 * "degree" extra and closes the page. The back arrow closes the page without setting a result
 * here.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.DegreeBean;
import com.veldelor.goods.bean.EvaluateDegreeBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.PublishSelectDegreeAdapter;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import network.EvaluateApi;

/**
 * 选择成色页面
 */
public class PublishSelectDegreeActivity extends LoadDataBaseActivity {
    //header
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ListView list_degree;
    private PublishSelectDegreeAdapter degreeAdapter;

    private int categoryId;
    private List<DegreeBean> degrees;


    @Override
    public void beforeInitView() {
        // A missing "categoryId" extra gives 0, and that 0 is still sent unchanged to the degree
        // request.
        categoryId = getIntent().getIntExtra("categoryId", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_degree;
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        tv_header_title.setText("选择成色");
        iv_header_left.setOnClickListener(this);


        list_degree = findView(R.id.list_degree, ListView.class);
        // The adapter is created here, and the success callback in loadData writes to
        // degreeAdapter, so initView has to have run before any load result arrives.
        list_degree.setAdapter(degreeAdapter = new PublishSelectDegreeAdapter(this));
        degreeAdapter.setOnSelectListener(new PublishSelectDegreeAdapter.OnSelectListener() {
            @Override
            public void onSelect(DegreeBean bean) {
                Intent data = new Intent();
                data.putExtra("degree", bean);
                // setResult is called before the page is finished so that the caller receives the
                // degree together with RESULT_OK.
                setResult(RESULT_OK, data);
                AppManager.getInstance().finishActivity(PublishSelectDegreeActivity.this);
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean showProcess) {
        // The showProcess argument is not used. On failure, the server message is shown and the
        // load view is switched to its failed state.
        EvaluateApi.getInstance().getDegreeList(categoryId, new HttpCallback<ResultObject>(PublishSelectDegreeActivity.this) {
            @Override
            public void error(ErrorBean error) {
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject result) {
                // The degree list answers EvaluateDegreeBean rows; the adapter and the publish page
                // read DegreeBean (id, value, desc).
                degrees = new ArrayList<>();
                // Each row is mapped one to one. For example, a row with degreeId 3, name N and
                // ext E becomes DegreeBean(3, N) with desc E. The id is narrowed with an int cast,
                // so only ids that fit in an int come through unchanged.
                for (EvaluateDegreeBean row : ListUtils.toList((List<EvaluateDegreeBean>) result.getData())) {
                    DegreeBean degree = new DegreeBean((int) row.getDegreeId(), row.getDegreeName());
                    degree.setDesc(row.getDegreeExt());
                    degrees.add(degree);
                }
                // The list is rebuilt from scratch on every successful load, and it replaces the
                // adapter's items as a whole.
                degreeAdapter.setItems(degrees);

                setLoadViewSuccess();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
        }
        // Click tracking runs after the switch for every click, including clicks that match no
        // case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
