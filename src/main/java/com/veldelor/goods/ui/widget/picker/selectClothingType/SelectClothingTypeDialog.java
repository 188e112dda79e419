/*
 * Shows a bottom dialog with two linked wheels, one for a clothing type and one for its sub-types,
 * and returns the pair through OnSelectListener when OK is pressed. The constructor builds the
 * views and starts loading. The type list is fetched through BrandService inside
 * ThreadUtil.execute and filtered in place, and message 1 to the handler then fills the wheels.
 * Turning the parent wheel swaps in a new child adapter for the selected type's child list. Until
 * the data arrives both adapters are null, and OK then reports nulls.
 */
package com.veldelor.goods.ui.widget.picker.selectClothingType;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.BrandService;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.widget.picker.datepicker.OnWheelChangedListener;
import com.veldelor.goods.ui.widget.picker.datepicker.WheelView;
import com.veldelor.goods.util.AppUtil;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.ThreadUtil;

import java.util.Iterator;
import java.util.List;

public class SelectClothingTypeDialog extends Dialog implements View.OnClickListener {
    private TextView tv_cancel, tv_ok;
    private WheelView wheel_clothing_type, wheel_clothing_child;

    private SelectClothingTypeAdapter clothingAdapter;
    private SelectClothingTypeAdapter clothingChildAdapter;

    /**
     * Server list after filterData has removed entries in place; both adapters wrap it or its
     * child lists directly.
     */
    private List<ClothingTypeBean> types;

    private BaseActivity context;
    private OnSelectListener onSelectListener;

    /**
     * Created during construction, so handleMessage runs on the constructing thread's looper,
     * where the wheels are touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!DataUtil.isEmpty(types)) {
                        // The parent wheel gets the full list, and the child wheel starts with the
                        // first type's children, matching the parent's initial index 0. An empty
                        // list leaves both wheels without adapters.
                        wheel_clothing_type.setAdapter(clothingAdapter = new SelectClothingTypeAdapter(types));
                        ClothingTypeBean clothingType = types.get(0);
                        wheel_clothing_child.setAdapter(clothingChildAdapter = new SelectClothingTypeAdapter(clothingType.getChildList()));
                    }
                    break;
            }
        }
    };
    public SelectClothingTypeDialog(BaseActivity context) {
        super(context, R.style.float_bottom_dialog_dim_style);

        setContentView(R.layout.dialog_select_clothing_type_layout);

        this.context = context;
        Window dialogWindow = getWindow();
        // Pins the dialog to the bottom and sets the window's width to the screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ScreenUtil.getScreenWidth(context);

        initView();
        loadData();
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        wheel_clothing_type = (WheelView) findViewById(R.id.wheel_clothing_type);
        wheel_clothing_child = (WheelView) findViewById(R.id.wheel_clothing_child);

        wheel_clothing_type.setVisibleItems(7);
        wheel_clothing_child.setVisibleItems(7);

        wheel_clothing_type.TEXT_SIZE = AppUtil.sp2px(getContext(),14);
        wheel_clothing_child.TEXT_SIZE = AppUtil.sp2px(getContext(),14);

        wheel_clothing_type.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (clothingAdapter != null) {
                    // Reset to 0 first so the child index is valid for the new, possibly shorter,
                    // child list.
                    wheel_clothing_child.setCurrentItem(0);
                    ClothingTypeBean clothingType =  clothingAdapter.getSelectedClothingType(wheel_clothing_type.getCurrentItem());
                    wheel_clothing_child.setAdapter(clothingChildAdapter = new SelectClothingTypeAdapter(clothingType.getChildList()));
                }
            }
        });

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                dismiss();
                if (onSelectListener != null) {
                    // childType is null when there is no child adapter, no selected parent, or the
                    // parent has no children, so listeners must accept a null second argument.
                    ClothingTypeBean clothingType  = clothingAdapter == null ? null : clothingAdapter.getSelectedClothingType(wheel_clothing_type.getCurrentItem());
                    ClothingTypeBean childType = clothingChildAdapter == null || clothingType == null || DataUtil.isEmpty(clothingType.getChildList()) ? null : clothingChildAdapter.getSelectedClothingType(wheel_clothing_child.getCurrentItem());
                    onSelectListener.onConfirm(clothingType, childType);
                }
                break;
        }
    }

    private void loadData() {
        // The request is started from ThreadUtil.execute; success only filters and posts message
        // 1, leaving the wheel setup to the handler.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                BrandService.getInstance().getClothingTypes(new BaseRequestListener<ResultObject>(context) {
                    @Override
                    public void success(ResultObject response) {
                        types = (List<ClothingTypeBean>) response.getData();
                        filterData();
                    }

                    // A failed request is ignored and the wheels stay empty.
                    @Override
                    public void error(ErrorBean err) {
                    }
                });
            }
        });
    }

    /**
     * Drops top-level types whose recycle value is 0 or whose id is 78. Within each kept type it
     * drops children whose recycle value is 0, using the iterators' remove so the lists can shrink
     * during the walk. An exception ends the filtering early; the message is still sent, so the
     * wheels show the list as far as it was filtered.
     */
    private void filterData() {
        if (!DataUtil.isEmpty(types)) {
            try {
                Iterator<ClothingTypeBean> it = types.iterator();
                while (it.hasNext()) {
                    ClothingTypeBean type = it.next();
                    if (type.getRecycle() == 0 || type.getId() == 78) {
                        it.remove();
                        continue;
                    }

                    List<ClothingTypeBean> childList = type.getChildList();
                    Iterator<ClothingTypeBean> iterator = childList.iterator();
                    while (iterator.hasNext()) {
                        ClothingTypeBean tp = iterator.next();
                        if (tp.getRecycle() == 0) {
                            iterator.remove();
                        }
                    }
                }
            } catch (Exception e) { }

            handler.sendEmptyMessage(1);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onConfirm(ClothingTypeBean clothingType, ClothingTypeBean clothingChild);
    }

}
