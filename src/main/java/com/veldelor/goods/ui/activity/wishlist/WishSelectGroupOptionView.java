/*
 * One filter group of wish options: a header showing the group's name and, for type "5" only, a
 * select-all check box, placed above a WishSelectOptionView of the group's children. Selection
 * state lives in the children's isSelect flags, which both views read and write. A tap on an item
 * flips a flag and calls back here; select-all sets every flag and then asks the option view to
 * restyle its items. Each change is reported to the GroupItemOptListener as the key "type:realId"
 * and a value. The value is the group name when every child is selected; otherwise it is the
 * selected names joined by commas.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.WishOptionBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class WishSelectGroupOptionView extends LinearLayout {

    private String type;
    private String label;
    private WishOptionBean.WishChildOptionBean option;

    /**
     * Reused buffer of selected child names, rebuilt on every notification.
     */
    private List<String> selectedNames;
    /**
     * Built once, on the first notification, and reused afterwards.
     */
    private String selectedKey;
    /**
     * Null unless type is "5", so every use is null-checked.
     */
    private CheckBox selectAllBox;
    private WishSelectOptionView optionView;
    private WishOptionAdapter.GroupItemOptListener groupOptListener;

    /**
     * Builds the child views at once. option must be non-null, because initViews reads its name
     * and children.
     */
    public WishSelectGroupOptionView(Context context, String type, String label, WishOptionBean.WishChildOptionBean option) {
        super(context);
        this.type = type;
        this.label = label;
        this.option = option;
        initViews();
    }

    /**
     * This constructor and the next set no option and never call initViews, so they build no
     * header or items.
     */
    public WishSelectGroupOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WishSelectGroupOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        setOrientation(VERTICAL);
        int height = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 40);
        int p16 = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 16);
        int p8 = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 8);
        setPadding(0, 0, 0, p8);

        //头部
        FrameLayout headerLayout = new FrameLayout(getContext());
        // The header is 40dp tall with 16dp side margins. The whole group has 8dp of bottom
        // padding.
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.leftMargin = lp.rightMargin = p16;

        //标题文字
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xFF333333);
        textView.setTextSize(14);
        textView.setText(option.getName());
        FrameLayout.LayoutParams fl_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headerLayout.addView(textView, fl_params);
        //全选
        if (TextUtils.equals("5", type)) {
            selectAllBox = new CheckBox(getContext());
            selectAllBox.setGravity(Gravity.CENTER_VERTICAL);
            selectAllBox.setButtonDrawable(R.drawable.checkbox_selecter_no_text);
            selectAllBox.setPadding(p8, 0, 0, 0);
            selectAllBox.setTextColor(0xFF333333);
            selectAllBox.setTextSize(14);
            selectAllBox.setText("全选");
            FrameLayout.LayoutParams fl_params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fl_params1.gravity = Gravity.RIGHT;
            // The initial state is set before the listener is attached, so it does not fire
            // selectAllChildren.
            selectAllBox.setChecked(isAllSelected());
            selectAllBox.setOnCheckedChangeListener(checkedListener);
            headerLayout.addView(selectAllBox, fl_params1);
        }
        addView(headerLayout, lp);
        //选项
        optionView = new WishSelectOptionView(getContext(), option.getChildren(), option.getId(), true);
        optionView.setOptionSelectListener(optionSelectListener);
        addView(optionView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Flags are written first, then items are restyled, then the change is reported, so
            // the reported value matches what is shown.
            selectAllChildren(isChecked);
            optionView.refreshAllItems();
            notifyOptionChanged();
        }
    };

    private OptionSelectListener optionSelectListener = new OptionSelectListener() {
        @Override
        public void onOptionSelected(boolean isSelect, String id) {
            if (selectAllBox != null) {
                // The listener is detached while syncing, so setChecked does not run
                // selectAllChildren. Otherwise that would overwrite the single-item change. For
                // example, unselecting one of three selected children unchecks the box without
                // clearing the other two.
                selectAllBox.setOnCheckedChangeListener(null);
                selectAllBox.setChecked(isAllSelected());
                selectAllBox.setOnCheckedChangeListener(checkedListener);
            }
            notifyOptionChanged();
        }
    };

    /**
     * Counts the selected children. For example, 2 of 3 selected gives false. A null option or an
     * empty list also gives false.
     */
    private boolean isAllSelected() {
        boolean isAllSelected = false;
        if (option != null && !ListUtils.isEmpty(option.getChildren())) {
            int num = 0;
            for (WishOptionBean.WishChildOptionBean optionBean : option.getChildren()) {
                if (optionBean.isSelect()) {
                    num++;
                }
            }
            isAllSelected = num == ListUtils.size(option.getChildren());
        }
        return isAllSelected;
    }

    private void notifyOptionChanged() {
        if (groupOptListener != null) {
            // A group with no children reports nothing.
            if (option == null || ListUtils.isEmpty(option.getChildren())) {
                return;
            }
            if (selectedNames == null) {
                selectedNames = new ArrayList<>();
            }
            if (TextUtils.isEmpty(selectedKey)) {
                // For example, type "5" with real id 12 gives "5:12".
                selectedKey = type + ":" + option.getRealId();
            }
            selectedNames.clear();
            for (WishOptionBean.WishChildOptionBean optionBean : option.getChildren()) {
                if (optionBean.isSelect()) {
                    selectedNames.add(optionBean.getName());
                }
            }

            String value;
            // For example, with children A, B and C, selecting A and C reports "A,C", selecting
            // all three reports the group name, and selecting none reports an empty string.
            if (ListUtils.size(selectedNames) == ListUtils.size(option.getChildren())) {
                value = option.getName();
            } else {
                value = TextUtils.join(",", selectedNames);
            }
            groupOptListener.onOptionChanged(selectedKey, value);
        }
    }

    /**
     * Only writes the flags. Restyling is done by the caller through refreshAllItems.
     */
    private void selectAllChildren(boolean isChecked) {
        if (option == null || ListUtils.isEmpty(option.getChildren())) {
            return;
        }
        for (WishOptionBean.WishChildOptionBean optionBean : option.getChildren()) {
            optionBean.setSelect(isChecked);
        }
    }

    public void setGroupItemOptListener(WishOptionAdapter.GroupItemOptListener groupOptListener) {
        this.groupOptListener = groupOptListener;
    }

    /**
     * Called by WishSelectOptionView after an item tap, with the item's new state and its id.
     */
    public interface OptionSelectListener {
        void onOptionSelected(boolean isSelect, String id);
    }
}
