/*
 * Lets the user set a height and clothing sizes, then saves them to the server and to the cached
 * user. loadData fetches the current values, calDefaultSelectSize turns the preselected items into
 * the adapter's selection map, and setValue fills the views. Height picks come from a dialog and
 * size picks from a four-column sectioned grid; both decide whether the save button is enabled.
 * Saving first lists any missing fields and asks for confirmation, then sends updateSize, copies
 * the result into AppConfig's user and finishes with RESULT_OK.
 */
package com.veldelor.goods.ui.activity;

import app.api.UserApi;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.SectionSpanSizeLookup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.StringResolver;
import com.veldelor.goods.bean.UserExtendInfo;
import com.veldelor.goods.bean.UserSizeBean;
import com.veldelor.goods.bean.UserSizeGroupBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.UserSizeRecycleAdapter;
import com.veldelor.goods.ui.widget.TextBoldHintNormalTextView;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialog.HeightSelectDialog;

/**
 * @Description 设置我的身高、尺码
 */
public class UserSettingSizeActivity extends LoadDataBaseActivity implements UserSizeRecycleAdapter.OnItemSelectChangeListener {

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextBoldHintNormalTextView tv_stature;
    private TextView tv_save;
    private RecyclerView recyclerView;

    /**
     * Column count for the size grid's GridLayoutManager.
     */
    private static final int ITEM_ROW_NUM = 4;
    private UserSizeRecycleAdapter sizeRecycleAdapter;

    /**
     * Null until loadData succeeds, so the dialog, the default-selection pass and setValue all do
     * nothing before then.
     */
    private UserSizeBean userSize;
    private HeightSelectDialog selectUserStatureDialog;

    /**
     * The height value sent by sendSaveRequest. It is seeded from AppConfig's cached user in
     * setValue and replaced by each dialog pick, and it is stored without the "cm" suffix.
     */
    private String selectHeight;
    /**
     * Set by calDefaultSelectSize when any loaded item is already selected, and never cleared
     * afterwards; setValue reads it to decide the save button's first state.
     */
    private boolean hasSelectSize = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_setting_size;
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title = (TextView) findView(R.id.tv_header_title);

        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.activity_name_select_size);

        tv_stature = (TextBoldHintNormalTextView) findView(R.id.tv_stature);
        tv_stature.setOnClickListener(this);

        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        tv_save = (TextView) findView(R.id.tv_save);
        tv_save.setOnClickListener(this);

        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(sizeRecycleAdapter = new UserSizeRecycleAdapter(this));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, ITEM_ROW_NUM);
        // The span lookup is given both the adapter and the manager, so section rows and size
        // cells can take different widths within the four columns.
        gridLayoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sizeRecycleAdapter, gridLayoutManager));
        recyclerView.setLayoutManager(gridLayoutManager);

        sizeRecycleAdapter.setOnItemSelectChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_header_left) {
            ActivityStack.getInstance().finishActivity(this);

        } else if (id == R.id.tv_stature) {
            openSelectStatureDialog();

        } else if (id == R.id.tv_save) {
            saveSettingSize();
        }
    }

    /**
     * Ignored until sizes are loaded, because the dialog is built from userSize's height list.
     */
    private void openSelectStatureDialog() {
        if (userSize == null) {
            return;
        }

        // The dialog is built once with the height list from the first loaded data, and later taps
        // reopen that same instance.
        if (selectUserStatureDialog == null) {
            selectUserStatureDialog = new HeightSelectDialog(this, userSize.getHeightList());
            selectUserStatureDialog.setOnListener(new HeightSelectDialog.HeightSelectListener() {
                @Override
                public void onHeightSelected(String height) {
                    selectHeight = height;
                    tv_stature.setText(height + "cm");
                    tv_save.setEnabled(true);
                }
            });
        }

        selectUserStatureDialog.show();
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean more) {
        UserApi.getInstance().getCate(new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void handleSuccess(ResultObject resultObject) {
                // calDefaultSelectSize runs before setValue because setValue reads hasSelectSize
                // for the save button, and it hands the adapter its selection map before setValue
                // gives it the groups.
                userSize = (UserSizeBean) resultObject.getData();
                calDefaultSelectSize();
                setValue();
                setLoadViewSuccess();
            }
        });
    }

    /**
     * For each group that has items, numbers them 0..n-1 in list order. It collects the selected
     * ones under the group's type key and joins their keys into the group's selectValue. For
     * example, selected keys "M" then "L" give "M,L" once the trailing comma is removed. Groups
     * with an empty list get no map entry and keep their old selectValue. If two groups share a
     * type, the later one's list replaces the earlier one in the map.
     */
    private void calDefaultSelectSize() {
        if (userSize == null) {
            return;
        }
        List<UserSizeGroupBean> groups = userSize.getSize();
        if (ListUtils.isEmpty(groups)) {
            return;
        }

        Map<String, List<UserSizeGroupBean.Size>> selectedSizeMap = new HashMap<>();
        List<UserSizeGroupBean.Size> selectList;
        for (int i = 0, groupsSize = groups.size(); i < groupsSize; i++) {
            UserSizeGroupBean group = groups.get(i);
            List<UserSizeGroupBean.Size> itemSizes = group.getList();
            if (ListUtils.isEmpty(itemSizes)) {
                continue;
            }

            selectedSizeMap.put(group.getType(), selectList = new ArrayList<>());

            StringBuilder selectValueBuilder = new StringBuilder();
            int j = 0;
            for (UserSizeGroupBean.Size size : itemSizes) {
                size.setIndex(j++);
                if (size.isSelected()) {
                    selectValueBuilder.append(size.getKey()).append(',');
                    selectList.add(size);
                    hasSelectSize = true;
                }
            }
            if (selectValueBuilder.length() > 0) {
                selectValueBuilder.deleteCharAt(selectValueBuilder.length() - 1);
            }
            group.setSelectValue(selectValueBuilder.toString());
        }
        sizeRecycleAdapter.setSelectedSizes(selectedSizeMap);
    }

    private void setValue() {
        if (userSize == null) {
            return;
        }
        // The height to save starts from the cached user, not from the loaded data. It stays null
        // when there is no cached user, until the dialog sets it.
        if (AppConfig.getUser() != null) {
            selectHeight = AppConfig.getUser().getUserHeight();
        }

        // A missing height or "0" shows blank text with a gray arrow. A value such as "170" shows
        // "170cm" with a black arrow.
        boolean isHeighEmpty = TextUtils.isEmpty(userSize.getHeight()) || TextUtils.equals(userSize.getHeight(), "0");
        String height = isHeighEmpty ? "" : userSize.getHeight() + "cm";
        int drawableResId = isHeighEmpty ? R.drawable.icon_arrow_right_gray : R.drawable.icon_arrow_right_black;

        tv_stature.setBoldText(height);
        tv_stature.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);

        sizeRecycleAdapter.setGroups(userSize.getSize());
        sizeRecycleAdapter.notifyDataSetChanged();

        // Save starts disabled only when the loaded data reports no height and nothing was
        // preselected; otherwise it starts enabled.
        tv_save.setEnabled(userSize.isHeightEmpty() && !hasSelectSize ? false : true);
    }

    /**
     * getSaveRemind returns null when height and every size group are filled, so the request goes
     * out at once. Otherwise a confirm dialog appears: "继续编辑" only logs the choice and leaves the
     * user editing, while "先保存" logs it and saves anyway.
     */
    private void saveSettingSize() {
        String remindText = getSaveRemind();
        if (TextUtils.isEmpty(remindText)) {
            sendSaveRequest();

        } else {
            showCommonRemind(null, remindText,
                    "继续编辑", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsTracker.trackExitEditSize("继续编辑");
                        }
                    }, "先保存", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsTracker.trackExitEditSize("先保存");
                            sendSaveRequest();
                        }
                    });
        }
    }

    @Override
    public void onSelectChange(boolean selected) {
        // Save stays enabled while the adapter reports a selection or a height has been picked, so
        // clearing every size still leaves it on if a height exists.
        tv_save.setEnabled(selected || !TextUtils.isEmpty(selectHeight));
    }

    @Override
    public void onSelectMoreLimitNum() {
        // Called by the adapter when a pick would go over its per-group limit; only the toast
        // happens here.
        makeToast("已选择2个尺码");
    }

    @Override
    public void onSelectNoNear() {
        // Called by the adapter when a second size is not next to the first one picked.
        makeToast("请选择相邻尺码");
    }

    /**
     * Builds a list of the unfilled fields, joined with "、": height first when selectHeight is
     * empty, then the name of each group whose type has no selection in the adapter. For example,
     * no height and an empty group named "Shoes" give "身高、Shoes", and after the last separator is
     * dropped the question suffix is appended.
     */
    private String getSaveRemind() {
        StringBuilder remindBuilder = new StringBuilder();

        if (TextUtils.isEmpty(selectHeight)) {
            remindBuilder.append("身高、");
        }

        List<UserSizeGroupBean> groups = userSize != null ? userSize.getSize() : null;
        if (!ListUtils.isEmpty(groups)) {

            for (UserSizeGroupBean group : groups) {
                if (!sizeRecycleAdapter.hasSelectedSize(group.getType())) {
                    remindBuilder.append(group.getName()).append('、');
                }
            }
        }

        if (remindBuilder.length() > 0) {
            remindBuilder.deleteCharAt(remindBuilder.length() - 1);
            remindBuilder.append(" 还未填写，\n确定先保存么？");
            return remindBuilder.toString();
        }
        // A null return means nothing is missing; saveSettingSize treats it as empty.
        return null;
    }

    private void sendSaveRequest() {
        showProcessDialogMode();
        String selectValues = sizeRecycleAdapter.getSelectedValues();
        // selectHeight may still be null or empty here when the user chose to save with fields
        // missing, and selectValues comes straight from the adapter's current picks.
        UserApi.getInstance().updateSize(selectHeight, selectValues, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject resultObject) {
                // Local user data is updated before the page finishes, so the result set in
                // handleUserData is in place when control returns to the caller.
                handleUserData();
                hideProcessDialog();
                makeToast(StringResolver.INSTANCE.getStringOrDefault(R.string.save_success, "保存成功", null));
                ActivityStack.getInstance().finishActivity(UserSettingSizeActivity.this);
            }
        });
    }

    /**
     * Only the "clothes", "downClothes" and "shoe" group types are copied into the cached user, so
     * any other type is saved on the server but not locally. With no cached user this returns
     * early, so RESULT_OK is not set either.
     */
    private void handleUserData() {
        if (AppConfig.getUser() == null) {
            return;
        }
        AppConfig.getUser().setUserHeight(selectHeight);
        UserExtendInfo.UserSize userSize = new UserExtendInfo.UserSize();
        userSize.setClothes(sizeRecycleAdapter.getSelectValueByType("clothes"));
        userSize.setDownClothes(sizeRecycleAdapter.getSelectValueByType("downClothes"));
        userSize.setShoe(sizeRecycleAdapter.getSelectValueByType("shoe"));
        AppConfig.getUser().setUserSize(userSize);

        setResult(RESULT_OK);
    }
}
