/*
 * Shows, below an anchor view, a list of the subtypes of one clothing type and reports which one
 * the user picks. The constructor sizes the window, wires the adapter and dismiss listener, and
 * then starts loading on a ThreadUtil worker. The type tree comes from the common ACache under
 * "clothingTypes", or from BrandService when the cache has nothing, and a fetched tree is also
 * cached. findData puts the matching subtype list into conditions and posts message 1, so the
 * Handler passes that same list to the adapter. Row clicks then index the list by position.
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
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.LocalCacheClothingType;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.SimpleRequestListener;
import com.veldelor.goods.httpService.BrandService;
import com.veldelor.goods.ui.adapter.ConditionTypeListAdapter;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ThreadUtil;
import com.veldelor.goods.util.TimeUtil;

import java.util.List;

/**
 * 选择商品搜索的衣服类型
 */

public class ProductCategoryConditionPopup extends BasePopupWindow {

    private LinearLayout ll_mark;
    private ListView list_condition;
    private ConditionTypeListAdapter adapter;

    private View rootView;

    /**
     * This is the list the adapter shows. It stays null until findData finds the type. Positions
     * match adapter rows because this same list instance is handed to setItems.
     */
    private List<ClothingTypeBean> conditions;

    /**
     * Id of the parent clothing type whose child list is shown. It is also used as the id of the
     * prepended "全部" entry.
     */
    private int type;

    private OnConditionListener onConditionListener;


    public ProductCategoryConditionPopup(Activity context, int type, View view) {
        super(context, true);
        this.type = type;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.product_query_condition_x_layout, null);
        setContentView(rootView);
        setOutsideTouchable(false);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // The popup fills from the anchor's bottom edge to the bottom of the screen. For example,
        // a 1920-tall screen with the anchor top at 300 and height 120 gives 1920 - 420 = 1500.
        setHeight(h - (location[1] + view.getHeight()));

        // initView must come first, because the load ends in adapter.setItems and the adapter is
        // created there.
        initView();
        loadData();
    }

    private void initView() {
        ll_mark = rootView.findViewById(R.id.ll_mark);
        // Outside touches were disabled above, so this mark view closes the popup from inside its
        // own content.
        ll_mark.setOnClickListener(this);

        list_condition = rootView.findViewById(R.id.list_condition);
        list_condition.setAdapter(adapter = new ConditionTypeListAdapter(activity));
        adapter.setOnListener(new ConditionTypeListAdapter.OnListener() {
            @Override
            public void onClick(int position, ClothingTypeBean bean) {
                // The row is marked selected and dismiss() runs before conditionChanged is
                // delivered.
                adapter.setSelectPoi(position);
                dismiss();
                if (onConditionListener != null) {
                    onConditionListener.conditionChanged(position, conditions.get(position));
                }
            }
        });

        // Any dismissal, whether from the mark view, an item click or a caller, reaches onClose.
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
                // This runs off the main thread. A missing cache object, or one with an empty type
                // list, falls through to the network request.
                LocalCacheClothingType cache = (LocalCacheClothingType) CacheHelper.getCommonACache().getAsObject("clothingTypes");
                if (cache != null && !DataUtil.isEmpty(cache.getTypes())) {
                    findData(cache.getTypes());
                } else {
                    BrandService.getInstance().getClothingTypes(new SimpleRequestListener<ResultObject>() {
                        @Override
                        public void onSuccess(ResultObject resultObject) {
                            List<ClothingTypeBean> data = (List<ClothingTypeBean>) resultObject.getData();
                            // The whole server tree is cached before filtering, so later popups of
                            // any type can skip the request.
                            cacheToLocal(data);

                            findData(data);
                        }
                    });
                }
            }
        });
    }

    private void findData(List<ClothingTypeBean> data) {
        if (!DataUtil.isEmpty(data)) {
            // Linear scan by id where the first match wins. For example, type 3 takes the child
            // list of the entry whose getId() is 3.
            boolean found = false;
            for (ClothingTypeBean cty : data) {
                if (cty.getId() == this.type) {
                    conditions = cty.getChildList();
                    found = true;
                    break;
                }
            }
            // nothing to show when the type is not in the list
            if (!found) {
                return;
            }

            // The prepended entry carries the parent id, so picking position 0 filters by the
            // whole parent type. It is inserted into the child list itself, which moves the real
            // children to positions 1 and up.
            if (conditions != null) {
                ClothingTypeBean ctb = new ClothingTypeBean();
                ctb.setId(this.type);
                ctb.setName("全部");
                conditions.add(0, ctb);
            }

            // Hands off to the Handler, so adapter.setItems runs on the looper of the thread that
            // built the popup rather than on this worker or callback thread.
            handler.sendEmptyMessage(1);
        }
    }

    private void cacheToLocal(List<ClothingTypeBean> data) {
        LocalCacheClothingType cache = new LocalCacheClothingType(data);
        // The entry is kept for 60 times TimeUtil.DAY, narrowed to int for the put call.
        CacheHelper.getCommonACache().put("clothingTypes", cache, (int) (TimeUtil.DAY * 60L));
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
     * Bound at field initialisation to the constructing thread's looper. A message with what set
     * to 1 means conditions is ready to show.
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
        void conditionChanged(int poi, ClothingTypeBean bean);

        void onClose();
    }
}
