/*
 * Lets the user choose an occupation from a two-level list: top categories appear as vertical tabs
 * and their children appear in a RecyclerView. loadData fetches the categories through UserApi.
 * handleCareerData then finds the selected parent and child on a background thread and sends
 * message 1 to mHandler. handleMessage passes the indices to initData on the main thread, which
 * binds the tabs and the list. Picking a child saves it to the server as JSON. On success the
 * screen finishes with RESULT_OK and a "career" extra. onDestroy clears and nulls mHandler, so a
 * late background result is dropped.
 */
package com.veldelor.goods.ui.activity;

import app.api.UserApi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.StringResolver;
import com.veldelor.goods.bean.CareerDataBean;
import com.veldelor.goods.bean.CareerItemBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.UserCareerSelectListAdapter;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.TabView;
import q.rorbin.verticaltablayout.widget.TabTitle;

import app.tab.BaseTabProvider;

/**
 * 用户选择职业界面
 */
public class UserCareerSelectActivity extends LoadDataBaseActivity implements Handler.Callback {
    /**
     * The handler uses this activity as its Callback and is bound to the looper of the thread that
     * creates the activity, so message 1 is handled there.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Set only in handleSuccess; the tab adapter and the tab listener both index into it by tab
     * position.
     */
    private List<CareerItemBean> careerItemBeanList;
    //Tab控件
    private VerticalTabLayout tabLayout;
    //职业列表
    private RecyclerView recyclerList;
    //职业列表适配器
    private UserCareerSelectListAdapter careerSelectListAdapter;
    //当前选择的职业头部类目
    private CareerItemBean selectCareerParent;
    //当前选择的职业
    private CareerItemBean.CareerChildItemBean selectCareer;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_career_select_new;
    }

    @Override
    public void initView() {
        super.initView();
        findView(R.id.iv_header_left, ImageView.class).setOnClickListener(this);
        findView(R.id.tv_header_title, TextView.class).setText("选择职业");
        tabLayout = findView(R.id.tabLayout, VerticalTabLayout.class);
        recyclerList = findView(R.id.recycler_view, RecyclerView.class);
        recyclerList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        careerSelectListAdapter = new UserCareerSelectListAdapter(getApplicationContext());
        recyclerList.setAdapter(careerSelectListAdapter);

        careerSelectListAdapter.setOnCareerItemSelectListener(new UserCareerSelectListAdapter.OnCareerItemSelectListener() {
            @Override
            public void onCareerSelect(CareerItemBean.CareerChildItemBean bean) {
                // selectCareerParent was set by initData or by a tab switch. For a parent value of
                // 3 and a child value of 12, the saved parameter is {"3":[12]}, with the parent
                // value turned into a string key.
                selectCareer = bean;
                //保存
                Map<String, List<Integer>> param = new HashMap<>(1);
                List<Integer> childList = new ArrayList<>(1);
                childList.add(selectCareer.getValue());
                param.put(selectCareerParent.getValue() + "", childList);
                saveCareer(JSON.toJSONString(param), selectCareer.getKey());
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRetry) {
        // Failure shows the load-failure view, and a null body or empty list shows the empty view;
        // only a non-empty list reaches handleCareerData.
        super.loadData(isRetry);
        UserApi.getInstance().getOccupation(new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean errorBean) {
                setLoadViewFail();
            }

            @Override
            public void handleSuccess(ResultObject resultObject) {
                CareerDataBean dataBean = (CareerDataBean) resultObject.getData();
                if (dataBean == null || ListUtils.isEmpty(dataBean.getList())) {
                    setLoadViewEmpty();
                    return;
                }
                careerItemBeanList = dataBean.getList();
                handleCareerData(careerItemBeanList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // The back arrow finishes without setting a result, so the caller gets no "career"
                // extra.
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    /**
     * 查询当前用户选中的类目与类目下选中的子类目，并发送消息给界面更新
     *
     * @param careers 职业类目列表
     */
    private void handleCareerData(List<CareerItemBean> careers) {
        if (ListUtils.isEmpty(careers)) {
            setLoadViewEmpty();
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Defaults are tab 0 and child -1, meaning no child is preselected. The scan stops
                // at the first selected parent that has a selected child. Otherwise it keeps the
                // last selected parent. For example, A selected with no selected child and B
                // selected with child 2 selected gives 1 and 2.
                int selectCareerIndex = 0;
                int childSelectCareerIndex = -1;
                int size = careers.size();
                boolean flag = false;
                for (int i = 0; i < size; i++) {
                    CareerItemBean bean = careers.get(i);
                    if (bean.isSelected()) {
                        selectCareerIndex = i;

                        List<CareerItemBean.CareerChildItemBean> childList = bean.getChild();
                        int childListSize = ListUtils.size(childList);
                        for (int j = 0; j < childListSize; j++) {
                            CareerItemBean.CareerChildItemBean childBean = childList.get(j);
                            if (childBean.isSelected()) {
                                childSelectCareerIndex = j;
                                flag = true;
                                break;
                            }
                        }
                        if (flag) {
                            break;
                        }
                    }
                }

                // The field is copied because onDestroy may null it on the main thread. A null
                // handler means the screen is gone and the result is dropped.
                Handler handler = mHandler;
                if (handler != null) {
                    // arg1 carries the parent tab index and arg2 the child index, which may be -1.
                    handler.obtainMessage(1, selectCareerIndex, childSelectCareerIndex).sendToTarget();
                }
            }
        });
    }

    private void initData(int selectCareerIndex, int childSelectCareerIndex) {
        if (ListUtils.isEmpty(careerItemBeanList)) return;
        // The adapter reads careerItemBeanList directly, so the list must be set before this
        // point; the empty check above guards that.
        tabLayout.setTabAdapter(new CareerTabAdapter());

        selectCareerParent = careerItemBeanList.get(selectCareerIndex);
        tabLayout.setTabSelected(selectCareerIndex);
        // Only this first fill passes the child selection index; later tab switches use setCareers
        // without one.
        careerSelectListAdapter.setCareersWithSelection(selectCareerParent.getChild(), childSelectCareerIndex);
        // The tab listener is attached 500 ms later, so tab selections made during this setup,
        // such as setTabSelected above, do not reach onTabSelected. That handler would refill the
        // list through setCareers and lose the child selection.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.addOnTabSelectedListener(onTabSelectedListener);
            }
        }, 500);
    }

    /*
     * 类目选择监听器
     */
    private VerticalTabLayout.OnTabSelectedListener onTabSelectedListener = new VerticalTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabView tab, int position) {
        }

        @Override
        public void onTabSelected(TabView tab, int position) {
            // Switching tabs updates the parent used when saving, refills the list without a
            // preselected child, and scrolls back to the top.
            selectCareerParent = careerItemBeanList.get(position);
            careerSelectListAdapter.setCareers(selectCareerParent.getChild());
            recyclerList.scrollToPosition(0);
        }
    };


    @Override
    public boolean handleMessage(Message msg) {
        // After onDestroy nulls the handler, messages still being delivered are consumed without
        // touching the views.
        if (mHandler == null) {
            return true;
        }
        switch (msg.what) {
            case 1:
                initData(msg.arg1, msg.arg2);
                setLoadViewSuccess();
                break;
        }
        return false;
    }

    /**
     * 保存职业数据到服务器
     *
     * @param param  保存参数
     * @param career 职业名称
     */
    private void saveCareer(String param, final String career) {
        // An empty parameter skips the request, so no progress dialog is shown.
        if (TextUtils.isEmpty(param)) {
            return;
        }

        showProcessDialogMode();
        UserApi.getInstance().saveOccupation(param, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean errorBean) {
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject resultObject) {
                hideProcessDialog();
                // The success text comes from the string resource, with the literal as the
                // fallback.
                makeToast(StringResolver.INSTANCE.getStringOrDefault(R.string.common_tip_saved_success, "保存成功", null));
                Intent data = new Intent();
                data.putExtra("career", career);
                // The caller receives the child's key, not its numeric value, under "career".
                setResult(Activity.RESULT_OK, data);
                ActivityStack.getInstance().finishActivity(UserCareerSelectActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing every callback and message also cancels the delayed listener registration if it
        // has not run yet.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    /**
     * 职业类目tab适配
     */
    private class CareerTabAdapter extends BaseTabProvider {
        @Override
        public int getTabHeight(int position) {
            // Every tab is given MATCH_PARENT height.
            return VerticalTabLayout.LayoutParams.MATCH_PARENT;
        }

        @Override
        public int getCount() {
            return ListUtils.size(careerItemBeanList);
        }

        @Override
        public TabTitle getTabBadge(int position) {
            // The tab text is the category key, drawn bold when selected, in the first color when
            // selected and the second otherwise.
            String key = careerItemBeanList.get(position).getKey();
            return new TabTitle.Builder().setContent(key)
                    .setTextColor(0xff333333, 0xff999999)
                    .setTextSizeAndPadding(16, 16)
                    .setSelectedBold(true)
                    .build();
        }
    }
}
