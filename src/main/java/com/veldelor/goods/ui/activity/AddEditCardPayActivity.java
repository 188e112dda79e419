/*
 * Lets the user enter a bank card (bank, card number, holder name, opening region and branch),
 * either creating a withdrawal account or editing one handed in at launch. beforeInitView selects
 * the mode, the loaded bean and its list position. initView wires the views and prefills them in
 * edit mode, while the bank and region come from SelectCardPayActivity and SelectRegionDialog.
 * Adding validates every field, asks for confirmation, then sends the request from saveCardInfo;
 * updating validates and sends at once. isAdding blocks repeat submits during a request, and
 * isChanged, set by the shared text watcher and both pickers, makes leaving ask first.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.BankBean;
import com.veldelor.goods.bean.BankTypeBean;
import com.veldelor.goods.bean.RegionBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.PhoneValidator;

import api.AccountApi;
import event.BankAddEvent;
import event.BankUpdateEvent;
import org.greenrobot.eventbus.EventBus;
import com.veldelor.goods.ui.widget.picker.selectCity.SelectRegionDialog;
import eventbus.EventBus2;
import com.veldelor.goods.util.JsonUtil;

/**
 * 添加|编辑提现账号
 */
public class AddEditCardPayActivity extends BaseSlideActivity {

    /**
     * Request code for the bank picker. onActivityResult only reads results that carry this code
     * together with RESULT_OK.
     */
    private static final int select_card_pay_request = 1;

    public static final int add = 1;
    public static final int edit = 2;
    private ImageView iv_header_left;
    private TextView tv_header_title, btn_save, tv_account_open_region;
    private int op = 0;
    private EditText et_aliPay_account, et_name, et_account_open_bank_name;
    /**
     * Account loaded in edit mode. Its id and default flag are resent on update, and a newly
     * picked bank is written into it.
     */
    private BankBean bank;
    private TextView tv_select_card;
    private boolean isAdding = false;
    /**
     * Bank picked in SelectCardPayActivity. It is required before adding; on update it is
     * optional, and when set it replaces the loaded bean's bank id and name.
     */
    private BankTypeBean bankType;
    /**
     * List position taken from the "poi" param, read only when the bean comes from param. With the
     * "account" extra it stays 0, and BankUpdateEvent then carries 0.
     */
    private int poi;
    private boolean isChanged = false;

    @Override
    public void beforeInitView() {
        // A non-empty "account" extra is the stored account as JSON and selects edit mode, as does
        // a "bank" in "param" (the card list and the withdraw page pass it); otherwise add. A null
        // parse still leaves edit mode, where setValue and updateCardPay do nothing.
        String account = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            bank = JsonUtil.fromJson(account, BankBean.class);
            op = edit;
        } else if (getParam() != null && getParam().getSerializable("bank") != null) {
            bank = (BankBean) getParam().getSerializable("bank");
            poi = getParam().getInt("poi");
            op = edit;
        } else {
            op = add;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_edit_card_pay;
    }

    @Override
    public String getPageTitle() {
        return op == add ? "添加银行卡" : "修改银行卡";
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_select_card = findView(R.id.tv_select_card, TextView.class);
        tv_select_card.setOnClickListener(this);
        et_aliPay_account = findView(R.id.et_aliPay_account, EditText.class);
        et_name = findView(R.id.et_name, EditText.class);
        btn_save = findView(R.id.btn_save, TextView.class);

        tv_header_title.setText(op == add ? R.string.add_card_pay : R.string.update_card_pay);

        iv_header_left.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        tv_account_open_region = findView(R.id.tv_account_open_region, TextView.class);
        tv_account_open_region.setOnClickListener(this);

        et_account_open_bank_name = findView(R.id.et_account_open_bank_name, EditText.class);

        et_aliPay_account.addTextChangedListener(textWatcher);
        et_name.addTextChangedListener(textWatcher);
        et_account_open_bank_name.addTextChangedListener(textWatcher);

        if (op == edit) {
            setValue();
        }
    }

    @Override
    public void onBackPressed() {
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
                    ActivityStack.getInstance().finishActivity(this);
                }
                break;
            case R.id.btn_save:
                if (op == add) {
                    saveCardPay();
                } else if (op == edit) {
                    updateCardPay();
                }
                break;
            // The picked bank comes back in onActivityResult under select_card_pay_request.
            case R.id.tv_select_card:
                Intent intent = new Intent(this, SelectCardPayActivity.class);
                startActivityForResult(intent, select_card_pay_request);
                break;
            case R.id.tv_account_open_region:
                selectCity();
                break;
        }
    }

    private void remindSave() {
        showCommonRemind(null, "还未保存，确定返回？", "继续编辑"
                , null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishActivity(AddEditCardPayActivity.this);
            }
        });
    }

    //选择省市
    private void selectCity() {
        // isChanged is set on every confirm, even when province or city is null and the label
        // stays as it was. The district is ignored, so province A and city B show as "A B", and
        // that label text is later sent as the region.
        SelectRegionDialog dialog = new SelectRegionDialog(this);
        dialog.setOnSelectListener(new SelectRegionDialog.OnSelectListener() {
            @Override
            public void onConfirm(RegionBean province, RegionBean city, RegionBean district) {
                isChanged = true;
                if (province == null || city == null) {
                    return;
                }
                String region = province.getName() + " " + city.getName();
                tv_account_open_region.setText(region);//省和市
            }
        });
        dialog.show();
    }

    //赋值
    private void setValue() {
        if (bank == null) {
            return;
        }
        // Detached during prefill so the stored card number, name and branch do not set isChanged.
        et_aliPay_account.removeTextChangedListener(textWatcher);
        et_name.removeTextChangedListener(textWatcher);
        et_account_open_bank_name.removeTextChangedListener(textWatcher);
        // The bank label shows the stored name, but bankType stays null. In edit mode the stored
        // bank id is resent unless the user picks a bank again.
        tv_select_card.setText(bank.getBankName());
        et_aliPay_account.setText(bank.getBankNo());
        et_name.setText(bank.getRealName());

        tv_account_open_region.setText(bank.getOpenCity());
        et_account_open_bank_name.setText(bank.getOpenBranch());
        et_aliPay_account.addTextChangedListener(textWatcher);
        et_name.addTextChangedListener(textWatcher);
        et_account_open_bank_name.addTextChangedListener(textWatcher);
    }

    /**
     * Checks run in order: bank picked, card number present and valid, name, region label, branch.
     * The first failure shows its toast and stops. The region is read from the label, so a region
     * never picked is empty and rejected.
     */
    private void saveCardPay() {
        if (isAdding) {
            return;
        }
        if (bankType == null) {
            makeToast("请选择银行");
            return;
        }
        String card_account = et_aliPay_account.getText().toString();
        if (TextUtils.isEmpty(card_account)) {
            makeToast("请填写银行卡号");
            return;
        }
        // The card number must pass PhoneValidator.isValidCardNo before anything is sent, on add
        // and on update.
        if (!PhoneValidator.isValidCardNo(card_account)) {
            makeToast("银行卡号不正确");
            return;
        }
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            makeToast("请填写姓名");
            return;
        }
        String region = tv_account_open_region.getText().toString();
        if (TextUtils.isEmpty(region)) {
            makeToast("请选择开户地区");
            return;
        }
        String account_open_bank_name = et_account_open_bank_name.getText().toString();
        if (TextUtils.isEmpty(account_open_bank_name)) {
            makeToast("请填写开户支行");
            return;
        }


        // Nothing is sent here. Only the confirm button calls saveCardInfo, with the values
        // captured now, and the cancel button leaves the form as it is. isAdding is not set until
        // saveCardInfo runs, so this dialog can be opened again.
        showCommonRemind("确认添加该收款账户吗？",
                "请仔细核对填写信息" + "\n" + "保存后将不可修改",
                "再想想", null, "确认", v -> saveCardInfo(card_account, name, region, account_open_bank_name));
    }


    /**
     * Sends 3 where the account page sends 2, plus the picked bank's id. On success it announces
     * the created account as a BankAddEvent on the default EventBus and closes the page.
     */
    private void saveCardInfo(String card_account, String name, String region, String account_open_bank_name) {
        isAdding = true;
        showProcessDialog();
        AccountApi.getInstance().addAccount(3
                , bankType.getBankId()
                , card_account, name, region, account_open_bank_name, 1, new HttpCallback<ResultObject>(this) {
                    @Override
                    public void onError(ErrorBean error) {
                        isAdding = false;
                        hideProcessDialog();
                        makeToast(error.getMsg());
                    }

                    @Override
                    public void onSuccess(ResultObject r) {
                        isAdding = false;
                        makeToast("添加成功");
                        hideProcessDialog();
                        EventBus.getDefault().post(new BankAddEvent((BankBean) r.getData()));
                        ActivityStack.getInstance().finishActivity(AddEditCardPayActivity.this);
                    }
                });
    }

    /**
     * Runs the same field checks as saveCardPay, except that picking a bank is optional, and sends
     * at once with no confirmation dialog. The type is always sent as 3, whatever the loaded bean
     * holds.
     */
    private void updateCardPay() {
        if (isAdding) {
            return;
        }
        if (bank == null) {
            return;
        }
        String account_no = et_aliPay_account.getText().toString();
        if (TextUtils.isEmpty(account_no)) {
            makeToast("银行卡号不能为空");
            return;
        }
        if (!PhoneValidator.isValidCardNo(account_no)) {
            makeToast("银行卡号不正确");
            return;
        }
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            makeToast("姓名不能为空");
            return;
        }
        String region = tv_account_open_region.getText().toString();
        if (TextUtils.isEmpty(region)) {
            makeToast("请选择开户地区");
            return;
        }
        String account_open_bank_name = et_account_open_bank_name.getText().toString();
        if (TextUtils.isEmpty(account_open_bank_name)) {
            makeToast("请填写开户支行");
            return;
        }
        // A bank picked during this edit is written into the loaded bean itself, so bank.getBank()
        // below sends the new id. Otherwise the stored id is resent.
        if (bankType != null) {
            bank.setBank(bankType.getBankId());
            bank.setBankName(bankType.getName());
        }
        isAdding = true;
        showProcessDialog();
        AccountApi.getInstance().updateAccount(bank.getId(), 3, bank.getBank()
                , account_no, name
                , region, account_open_bank_name
                , bank.getIsDefault(), new HttpCallback<ResultObject>(this) {
                    @Override
                    public void onError(ErrorBean error) {
                        isAdding = false;
                        hideProcessDialog();
                        makeToast(error.getMsg());
                    }

                    @Override
                    public void onSuccess(ResultObject r) {
                        isAdding = false;
                        hideProcessDialog();
                        makeToast("更新成功");
                        // The bean from the response gets the default flag the page opened with.
                        // It is sent to the js_call channel, then posted as a BankUpdateEvent at
                        // poi on the default bus.
                        BankBean bank = (BankBean) r.getData();
                        bank.setIsDefault(AddEditCardPayActivity.this.bank.getIsDefault());
                        notifyBank(bank);
                        EventBus.getDefault().post(new BankUpdateEvent(poi, bank));
                        ActivityStack.getInstance().finishActivity(AddEditCardPayActivity.this);
                    }
                });
    }

    /**
     * Marks the bean with operation type 3, then posts its JSON under "accountListStateChange" on
     * the "js_call" EventBus2 channel.
     */
    private void notifyBank(BankBean bank) {
        bank.setOperationType(3);
        JsCallObserverData observerData = new JsCallObserverData("accountListStateChange", JsonUtil.toJson(bank), false);
        EventBus2.get("js_call").post(observerData);
    }

    /**
     * Any non-null result data marks the page as changed. bankType is replaced by the "bankType"
     * extra even when that extra is absent. In that case bankType becomes null while the label
     * keeps its old text, and adding asks for a bank again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == select_card_pay_request && resultCode == RESULT_OK) {
            if (data != null) {
                isChanged = true;
                BankTypeBean s = (BankTypeBean) data.getSerializableExtra("bankType");
                bankType = s;
                if (bankType != null)
                    tv_select_card.setText(bankType.getName());
            }
        }
    }

    /**
     * Shared by the number, name and branch fields. It only marks the page as edited and does not
     * filter any characters.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isChanged = true;
        }
    };

}
