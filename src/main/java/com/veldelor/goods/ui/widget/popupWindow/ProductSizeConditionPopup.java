/*
 * Shows, below an anchor view, the size list for one size kind and reports the chosen size.
 * Loading runs on a ThreadUtil worker that reads the sizes for the kind from CommonDBHelper. When
 * none are stored, it fetches the full list from AppService, saves it to the database and re-reads
 * it by kind. After a successful load a "全部" entry with id 0 is prepended, and message 1 makes the
 * Handler pass conditions to the adapter. Click positions then index that same list.
 */
package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SizeBean;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.SimpleRequestListener;
import com.veldelor.goods.httpService.AppService;
import com.veldelor.goods.ui.adapter.ConditionSizeListAdapter;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ThreadUtil;

import java.util.List;

/**
 * 选择商品搜索的衣服尺寸
 */

public class ProductSizeConditionPopup extends BasePopupWindow {

    private LinearLayout ll_mark;
    private ListView list_condition;
    private ConditionSizeListAdapter adapter;

    /**
     * Written by the worker and the network callback, and read by the Handler and the click
     * listener. Once loaded, index 0 holds the prepended entry.
     */
    private List<SizeBean> conditions;
    /**
     * Size kind that filters the database query and is set on the prepended entry.
     */
    private int kind;
    private View rootView;

    private OnConditionListener onConditionListener;


    public ProductSizeConditionPopup(Activity context, int kind, View view) {
        super(context, true);

        this.kind = kind;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.product_query_condition_xx_layout, null);
        setContentView(rootView);
        setOutsideTouchable(false);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // Height is the screen height minus the anchor's bottom y, so the popup reaches the bottom
        // of the screen.
        setHeight(h - (location[1] + view.getHeight()));

        initView();
        loadData();
    }

    private void initView() {
        ll_mark = rootView.findViewById(R.id.ll_mark);
        ll_mark.setOnClickListener(this);

        list_condition = rootView.findViewById(R.id.list_condition);
        list_condition.setAdapter(adapter = new ConditionSizeListAdapter(activity));
        adapter.setOnListener(new ConditionSizeListAdapter.OnListener() {
            @Override
            public void onClick(int position, SizeBean bean) {
                // Selection is recorded on the adapter before closing, and conditionChanged
                // follows dismiss().
                adapter.setSelectPoi(position);

                dismiss();
                if (onConditionListener != null) {
                    onConditionListener.conditionChanged(position, conditions.get(position));
                }
            }
        });

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onConditionListener != null) {
                    onConditionListener.onClose();
                }
            }
        });
    }

    private void loadData() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                conditions = CommonDBHelper.querySizeList(kind);
                if (!DataUtil.isEmpty(conditions)) {
                    // The all-sizes entry uses id 0 and the current kind, and it moves stored
                    // sizes to positions 1 and up.
                    SizeBean sb = new SizeBean(0, "全部", kind);
                    conditions.add(0, sb);

                    handler.sendEmptyMessage(1);
                } else {
                    // The request carries no kind, so filtering by kind happens after saving, in
                    // cacheToLocal.
                    AppService.getInstance().getSizeList(new SimpleRequestListener<ResultObject>() {
                        @Override
                        public void onSuccess(ResultObject resultObject) {
                            // The unfiltered server list sits in conditions only until
                            // cacheToLocal replaces it with the database result for this kind.
                            conditions = (List<SizeBean>) resultObject.getData();
                            cacheToLocal();
                        }
                    });
                }
            }
        });
    }

    /**
     * Every fetched size is saved, then re-read by kind. For example, if sizes of kinds 1 and 2
     * are saved, a kind-1 popup shows only the kind-1 sizes after its "全部" entry.
     */
    private void cacheToLocal() {
        if (!DataUtil.isEmpty(conditions)) {
            CommonDBHelper.saveSize(conditions);

            conditions = CommonDBHelper.querySizeList(kind);
            if (!DataUtil.isEmpty(conditions)) {
                SizeBean sb = new SizeBean(0, "全部", kind);
                conditions.add(0, sb);
            }

            // Posted even when the re-query finds nothing, in which case the adapter receives that
            // result as it is.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mark:
                dismiss();
                break;
        }
    }

    public void setOnConditionListener(OnConditionListener onConditionListener) {
        this.onConditionListener = onConditionListener;
    }

    /**
     * Created on the constructing thread, so setItems runs on that thread's looper rather than on
     * the worker or callback thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setItems(conditions);
                    break;
            }
        }
    };

    public interface OnConditionListener {
        void conditionChanged(int poi, SizeBean bean);

        void onClose();
    }
}
