/*
 * Form for adding or editing a delivery address. beforeInitView reads the launch bundle before
 * initView runs. Its op value picks the title, whether the fields are prefilled from the passed
 * AddressBean, and whether saving calls addAddress or updateAddress. Edits to the fields, the
 * region or the default switch set isChanged, which makes both back paths ask whether to save.
 * saveAddress and updateAddress run the same checks before calling AddressService. On success they
 * report through resultKey, post an EventBus event and finish. Each request has a busy flag that
 * blocks repeat taps until its callback runs.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.RegionBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.PatternUtil;

import com.veldelor.goods.httpService.AddressService;
import eventbus.EventBus2;
import com.veldelor.goods.ui.widget.picker.selectCity.SelectRegionDialog;
import event.AddressAddEvent;
import event.AddressUpdateEvent;

import org.greenrobot.eventbus.EventBus;

public class AddEditAddressActivity extends BaseActivity {

    public static final int add = 1;
    public static final int edit = 2;

    /**
     * Every op check in this class treats this value exactly like add (1), so the two differ only
     * in what the caller passes.
     */
    public static final int DEFAULT_ADDR_ADD = 3;
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private EditText et_receiver_men;
    private EditText et_receiver_mobile;
    private TextView tv_select_city;
    private EditText et_receiver_address;
    private TextView tv_header_right;
    private Switch sw_set_default;
    private TextView tv_delete;
    private View view_delete_line;
    /**
     * Stays 0 when no bundle arrives; then the title reads as edit, no prefill happens, and the
     * header action button does nothing.
     */
    private int op = 0;//1-添加地址；2-修改地址
    /**
     * Read only in edit mode and for delete; updateAddress writes the new values into this same
     * object and posts it in AddressUpdateEvent.
     */
    private AddressBean address;
    /**
     * Position handed back in AddressUpdateEvent; it is -1 when the caller sent none.
     */
    private int poi = -1;
    /**
     * Only a successful add or update clears this, and while it is true both the header icon and
     * system back ask before leaving.
     */
    private boolean isChanged = false;
    /**
     * Applied only inside setValue, so it affects the delete row only when op is 2 and an address
     * was passed.
     */
    private boolean canDeleteAddress = false;
    /**
     * The region dialog sets all three together; the save paths test only sdistrict and then read
     * sprovince and scity as well.
     */
    private RegionBean sprovince, scity, sdistrict;
    /**
     * When non-empty, a successful add or update posts a JsCallObserverData with this key on the
     * "js_call" bus.
     */
    private String resultKey;

    @Override
    public void beforeInitView() {
        Bundle bundle = getParam();
        if (bundle != null) {
            // getInt returns 0 when "op" is absent, which falls into the edit branches of the
            // title checks.
            op = bundle.getInt("op");
            address = (AddressBean) bundle.getSerializable("address");
            poi = bundle.getInt("poi", -1);
            resultKey = bundle.getString("resultKey");
            canDeleteAddress = bundle.getBoolean("canDeleteAddress");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_edit_address;
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        iv_header_left.setOnClickListener(this);

        // op 1 or 3 gives the add title, and any other value, including 0, gives the edit title.
        if (op == 1 || op == DEFAULT_ADDR_ADD) {
            tv_header_title.setText(R.string.add_address);
        } else {
            tv_header_title.setText(R.string.edit_address);
        }

        et_receiver_men = findView(R.id.et_receiver_men, EditText.class);
        et_receiver_mobile = findView(R.id.et_receiver_mobile, EditText.class);
        tv_select_city = findView(R.id.tv_select_city, TextView.class);
        tv_select_city.setOnClickListener(this);
        et_receiver_address = findView(R.id.et_receiver_address, EditText.class);
        tv_header_right = findView(R.id.tv_header_right, TextView.class);
        tv_header_right.setOnClickListener(this);
        sw_set_default = findView(R.id.sw_set_default, Switch.class);
        tv_delete = findView(R.id.tv_delete, TextView.class);
        tv_delete.setOnClickListener(this);
        view_delete_line = findView(R.id.view_delete_line, View.class);

        // Prefill runs before the switch listener and text watchers are attached below, so filling
        // the form does not set isChanged. Moving it after them would make every edit screen
        // prompt on back.
        if (op == 2 && address != null) {
            setValue();
        }

        sw_set_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isChanged = true;
            }
        });

        et_receiver_men.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
                // The field turns bold while it holds text and goes back to normal weight once it
                // is emptied.
                et_receiver_men.getPaint().setFakeBoldText(s.length() > 0);
            }
        });
        et_receiver_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
                et_receiver_mobile.getPaint().setFakeBoldText(s.length() > 0);
            }
        });
        et_receiver_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
                et_receiver_address.getPaint().setFakeBoldText(s.length() > 0);
            }
        });
    }

    @Override
    public String getPageTitle() {
        // Follows the same rule as the header title: add for op 1 or 3, edit otherwise.
        return op == add || op == DEFAULT_ADDR_ADD ? "添加地址" : "编辑地址";
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same save prompt as the header back icon.
        if (isChanged) {
            remindSave();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                if (isChanged) {
                    remindSave();
                } else {
                    AppManager.getInstance().finishActivity(this);
                }
                break;
            case R.id.tv_select_city:
                selectCity();
                break;
            // The action depends on op; with op 0 the button does nothing.
            case R.id.tv_header_right:
                if (op == 1 || op == DEFAULT_ADDR_ADD) {
                    saveAddress();
                } else if (op == 2) {
                    updateAddress();
                }
                break;
            case R.id.tv_delete:
                // The delete happens only after the user confirms; the cancel button has a null
                // listener.
                showCommonRemindOfWarning(null, "确定删除该地址吗？", "再想想", null,
                        "删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteAddress(address);
                            }
                        });
                break;
        }
    }

    /**
     * "Don't save" finishes at once. "Save" reruns the normal save path, so a failed check shows a
     * toast and keeps the screen open.
     */
    private void remindSave() {
        showCommonRemind(null, "是否保存本次编辑内容？",
                "不保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppManager.getInstance().finishActivity(AddEditAddressActivity.this);
                    }
                }, "保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (op == add || op == DEFAULT_ADDR_ADD) {
                            saveAddress();
                        } else if (op == 2) {
                            updateAddress();
                        }
                    }
                });
    }

    /**
     * Set once validation passes and cleared in both callbacks, so a second tap while a request is
     * pending is ignored.
     */
    private boolean isAdding = false;

    private void saveAddress() {
        if (isAdding)
            return;

        String receiver_men = et_receiver_men.getText().toString().trim();
        // The trimmed name must be 2 to 20 characters: " A " trims to "A" (1) and is rejected, and
        // so is a 21-character name.
        if (TextUtils.isEmpty(receiver_men) || receiver_men.length() < 2) {
            makeToast("收货人至少2个字符");
            return;
        }
        if (receiver_men.length() > 20) {
            makeToast("收货人最多20个字符");
            return;
        }
        // Unlike the name, the phone is not trimmed, so it reaches matchMobile and the server
        // exactly as typed.
        String receiver_mobile = et_receiver_mobile.getText().toString();
        if (TextUtils.isEmpty(receiver_mobile)) {
            makeToast("请添加联系电话");
            return;
        }
        if (!PatternUtil.matchMobile(receiver_mobile)) {
            makeToast("联系电话有误");
            return;
        }
        // Adding needs a region picked in this session. The edit path has no such check and keeps
        // the stored region instead.
        if (sdistrict == null) {
            makeToast("请选择所在地区");
            return;
        }

        String addr = et_receiver_address.getText().toString();
        if (TextUtils.isEmpty(addr)) {
            makeToast("请填写详细地址");
            return;
        }

        // The length counts untrimmed text, so "  abc" (5 characters) passes the 5-to-60 range.
        if (addr.length() < 5) {
            makeToast("地址至少5个字符");
            return;
        }
        if (addr.length() > 60) {
            makeToast("地址最多60个字符");
            return;
        }

        // The flag is set only here, after every check has passed, so a rejected form can be saved
        // again straight away.
        isAdding = true;
        showProcessDialog();

        AddressService.getInstance().addAddress(receiver_men, receiver_mobile,
                sprovince.getId(), scity.getId(), sdistrict.getId(), addr,
                (sw_set_default.isChecked()) ? 1 : 0, new HttpCallback<ResultObject>(this) {
                    @Override
                    public void onError(ErrorBean error) {
                        isAdding = false;
                        hideProcessDialog();
                        makeToast(error.getMsg());
                    }

                    @Override
                    public void onSuccess(ResultObject res) {
                        isAdding = false;
                        // Clearing isChanged before finishing keeps the exit from being stopped by
                        // the save prompt.
                        isChanged = false;
                        hideProcessDialog();
                        makeToast("添加成功");
                        setSaveAddressCall();
                        EventBus.getDefault().post(new AddressAddEvent());
                        AppManager.getInstance().finishActivity(AddEditAddressActivity.this);
                    }
                });
    }

    private void selectCity() {
        // A new dialog is built on each tap, so it starts without the earlier choice.
        SelectRegionDialog regionDialog = new SelectRegionDialog(this);
        regionDialog.setOnSelectListener(new SelectRegionDialog.OnSelectListener() {
            @Override
            public void onConfirm(RegionBean province, RegionBean city, RegionBean area) {
                // The three fields are replaced even when some value is null; the label changes
                // only when all three are present, so a partial pick leaves the old text showing.
                isChanged = true;
                sprovince = province;
                scity = city;
                sdistrict = area;
                if (province != null && city != null && area != null) {
                    String str = province.getName() + " " + city.getName() + " " + area.getName();
                    tv_select_city.setText(str);
                    tv_select_city.getPaint().setFakeBoldText(true);
                }
            }
        });
        regionDialog.show();
    }

    private void setSaveAddressCall() {
        // With no resultKey the JS bridge is not told; the EventBus events are still posted.
        if (!TextUtils.isEmpty(resultKey)) {
            JsCallObserverData data = new JsCallObserverData(resultKey, "", true);
            EventBus2.get("js_call").post(data);
        }
    }

    private void setValue() {
        et_receiver_men.setText(address.getConsignee());
        et_receiver_men.getPaint().setFakeBoldText(!TextUtils.isEmpty(address.getConsignee()));
        et_receiver_mobile.setText(address.getPhone());
        et_receiver_mobile.getPaint().setFakeBoldText(!TextUtils.isEmpty(address.getPhone()));
        // The region label shows the stored area string, and the three region fields stay null
        // until a new pick is made.
        tv_select_city.setText(address.getArea());
        tv_select_city.getPaint().setFakeBoldText(!TextUtils.isEmpty(address.getArea()));
        et_receiver_address.setText(address.getAddress());
        et_receiver_address.getPaint().setFakeBoldText(!TextUtils.isEmpty(address.getAddress()));
        tv_delete.setVisibility(canDeleteAddress ? View.VISIBLE : View.GONE);
        view_delete_line.setVisibility(canDeleteAddress ? View.VISIBLE : View.GONE);

        // The switch is set before its listener is attached, so this does not count as a change.
        sw_set_default.setChecked(1 == address.getIsDefault());
    }

    private boolean isUpdating = false;

    /**
     * Runs the same name, phone and address checks as saveAddress, then writes into the passed
     * bean instead of building new fields.
     */
    private void updateAddress() {
        if (isUpdating)
            return;

        String receiver_men = et_receiver_men.getText().toString().trim();
        if (TextUtils.isEmpty(receiver_men) || receiver_men.length() < 2) {
            makeToast("收货人至少2个字符");
            return;
        }

        if (receiver_men.length() > 20) {
            makeToast("收货人最多20个字符");
            return;
        }

        String receiver_mobile = et_receiver_mobile.getText().toString();
        if (TextUtils.isEmpty(receiver_mobile)) {
            makeToast("请添加联系电话");
            return;
        }
        if (!PatternUtil.matchMobile(receiver_mobile)) {
            makeToast("联系电话有误");
            return;
        }

        String addr = et_receiver_address.getText().toString();
        if (TextUtils.isEmpty(addr)) {
            makeToast("请填写详细地址");
            return;
        }

        if (addr.length() < 5) {
            makeToast("地址至少5个字符");
            return;
        }
        if (addr.length() > 60) {
            makeToast("地址最多60个字符");
            return;
        }

        // The bean is changed before the request is sent, so after an error it still holds the
        // typed values.
        address.setConsignee(receiver_men);
        address.setPhone(receiver_mobile);
        address.setMobile(receiver_mobile);
        address.setAddress(addr);
        // The region is replaced only if one was picked this session; otherwise the bean keeps the
        // province, city and district it arrived with.
        if (sdistrict != null) {
            address.setProvince(new AddressBean.Region(sprovince.getId(), sprovince.getName()));
            address.setCity(new AddressBean.Region(scity.getId(), scity.getName()));
            address.setDistrict(new AddressBean.Region(sdistrict.getId(), sdistrict.getName()));
        }
        isUpdating = true;
        showProcessDialog();
        address.setIsDefault(sw_set_default.isChecked() ? 1 : 0);

        AddressService.getInstance().updateAddress(address, new HttpCallback<ResultObject>(this) {
            @Override
            public void onError(ErrorBean error) {
                isUpdating = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void onSuccess(ResultObject res) {
                isUpdating = false;
                isChanged = false;
                hideProcessDialog();
                makeToast("更新成功");
                setSaveAddressCall();
                // Receivers get the caller's position (-1 if none was sent) together with the
                // updated bean.
                EventBus.getDefault().post(new AddressUpdateEvent(poi, address));
                AppManager.getInstance().finishActivity(AddEditAddressActivity.this);
            }
        });
    }

    private boolean isDeleting = false;

    /**
     * The parameter shadows the field, and the only caller passes that field, the address being
     * edited.
     */
    private void deleteAddress(AddressBean address) {
        if (isDeleting) return;
        isDeleting = true;
        showProcessDialog();
        // Only the id is sent, so the address must already exist on the server.
        AddressService.getInstance().deleteAddress(address.getId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void onError(ErrorBean error) {
                isDeleting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void onSuccess(ResultObject res) {
                isDeleting = false;
                hideProcessDialog();
                makeToast("删除成功");
                // Delete posts AddressAddEvent like an add, but does not report through
                // resultKey.
                EventBus.getDefault().post(new AddressAddEvent());
                AppManager.getInstance().finishActivity(AddEditAddressActivity.this);
            }
        });
    }
}
