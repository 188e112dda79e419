/*
 * Lets the user enter a withdrawal account number and real name, either creating a new account or
 * editing one handed in at launch. beforeInitView picks the mode and the loaded bean. initView
 * wires the views and prefills them in edit mode, and the save button routes by mode to saveAliPay
 * or updateAliPay. Both request paths share isAdding to block repeat submits while a request is in
 * flight, and they report results on the default EventBus (the update path on the "js_call"
 * EventBus2 channel too). The two text watchers set isChanged, so leaving with unsaved edits asks
 * for confirmation first.
 */
package com.veldelor.goods.ui.activity;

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
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;

import api.AccountApi;
import event.BankAddEvent;
import event.BankUpdateEvent;
import org.greenrobot.eventbus.EventBus;
import eventbus.EventBus2;
import com.veldelor.goods.util.JsonUtil;

/**
 * 添加|编辑提现账号
 */
public class AddEditAliPayActivity extends BaseSlideActivity {

    /**
     * Values for op. op stays 0 until beforeInitView sets one of these, and onClick only sends a
     * request when op equals add or edit.
     */
    public static final int add = 1;
    public static final int edit = 2;
    private ImageView iv_header_left;
    private TextView tv_header_title, btn_save;
    private int op = 0;
    private EditText et_aliPay_account, et_name;
    /**
     * Account loaded in edit mode. Its id, type and default flag are resent on update, and its
     * default flag is copied onto the bean the server returns.
     */
    private BankBean bank;
    /**
     * True from the moment a request is sent until its callback runs. Both save methods return at
     * once while it is set, so a double tap on save sends one request.
     */
    private boolean isAdding = false;
    /**
     * Set by any text change made after prefill, since setValue detaches the watchers while it
     * writes. When true, back and the header arrow show the unsaved prompt instead of closing.
     */
    private boolean isChanged = false;

    @Override
    public void beforeInitView() {
        // A non-empty "account" extra holds the account as JSON and opens edit mode, as does a
        // "bank" in "param" (the card list passes it); otherwise add. If parsing yields null, op
        // is still edit, and setValue and updateAliPay then return without doing anything.
        String account = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            bank = JsonUtil.fromJson(account, BankBean.class);
            op = edit;
        } else if (getParam() != null && getParam().getSerializable("bank") != null) {
            bank = (BankBean) getParam().getSerializable("bank");
            op = edit;
        } else {
            op = add;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_edit_aslipay;
    }

    @Override
    public String getPageTitle() {
        return op == add ? "添加支付宝" : "修改支付宝";
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        et_aliPay_account = findView(R.id.et_aliPay_account, EditText.class);
        et_name = findView(R.id.et_name, EditText.class);
        btn_save = findView(R.id.btn_save, TextView.class);

        tv_header_title.setText(op == add ? R.string.add_aslipay : R.string.update_aslipay);

        iv_header_left.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        et_aliPay_account.addTextChangedListener(textWatcher);
        et_name.addTextChangedListener(textNameWatcher);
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

    /**
     * The header arrow uses the same unsaved check as system back. btn_save and tv_header_right
     * both dispatch on op to the add or update request.
     */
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
            case R.id.tv_header_right:
                if (op == add) {
                    saveAliPay();
                } else if (op == edit) {
                    updateAliPay();
                }
                break;
        }
    }

    /**
     * The cancel button keeps the user on the page. Only the confirm button finishes this
     * activity, and the edits are dropped.
     */
    private void remindSave() {
        showCommonRemind(null, "还未保存，确定返回？", "继续编辑"
                , null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishActivity(AddEditAliPayActivity.this);
            }
        });
    }

    /**
     * Watchers are detached while the stored number and name are written. Otherwise setText would
     * fire afterTextChanged, mark the page as changed and strip trailing ideographs from the
     * stored number.
     */
    private void setValue() {
        if (bank == null) {
            return;
        }
        et_aliPay_account.removeTextChangedListener(textWatcher);
        et_name.removeTextChangedListener(textNameWatcher);
        et_aliPay_account.setText(bank.getBankNo());
        et_name.setText(bank.getRealName());
        et_aliPay_account.addTextChangedListener(textWatcher);
        et_name.addTextChangedListener(textNameWatcher);
    }

    /**
     * Requires both fields to be non-empty, then sends an add request. The call passes 2 where the
     * card page passes 3, 0 where it passes a bank id, and empty strings where it passes region
     * and branch.
     */
    private void saveAliPay() {
        if (isAdding) {
            return;
        }
        String aliPay_account = et_aliPay_account.getText().toString();
        if (TextUtils.isEmpty(aliPay_account)) {
            makeToast("支付宝账户不能为空");
            return;
        }
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            makeToast("姓名不能为空");
            return;
        }

        // Set before the dialog and request so that a second tap returns early. Each callback
        // clears it again.
        isAdding = true;
        showProcessDialog();
        AccountApi.getInstance().addAccount(2, 0, aliPay_account, name, "", "", 1
                , new HttpCallback<ResultObject>(this) {
                    @Override
                    public void onError(ErrorBean error) {
                        isAdding = false;
                        hideProcessDialog();
                        makeToast(error.getMsg());
                    }

                    @Override
                    public void onSuccess(ResultObject r) {
                        // isChanged is cleared before finishing. The created account read from the
                        // response is announced as a BankAddEvent on the default EventBus.
                        isAdding = false;
                        isChanged = false;
                        makeToast("添加成功");
                        hideProcessDialog();
                        BankBean bank = (BankBean) r.getData();
                        EventBus.getDefault().post(new BankAddEvent(bank));
                        ActivityStack.getInstance().finishActivity(AddEditAliPayActivity.this);
                    }
                });
    }

    /**
     * Same field checks as saveAliPay, plus a required loaded bank. The request resends the bank's
     * id, type and default flag together with the edited number and name.
     */
    private void updateAliPay() {
        if (isAdding) {
            return;
        }
        if (bank == null) {
            return;
        }
        String aliPay_account = et_aliPay_account.getText().toString();
        if (TextUtils.isEmpty(aliPay_account)) {
            makeToast("支付宝账户不能为空");
            return;
        }
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            makeToast("姓名不能为空");
            return;
        }

        isAdding = true;
        showProcessDialog();
        AccountApi.getInstance().updateAccount(bank.getId(), bank.getType(), 0, aliPay_account, name, "", ""
                , bank.getIsDefault()
                , new HttpCallback<ResultObject>(this) {
                    @Override
                    public void onError(ErrorBean error) {
                        isAdding = false;
                        hideProcessDialog();
                        makeToast(error.getMsg());
                    }

                    @Override
                    public void onSuccess(ResultObject r) {
                        isAdding = false;
                        isChanged = false;
                        hideProcessDialog();
                        makeToast("更新成功");
                        BankBean bank = (BankBean) r.getData();
                        // The returned bean takes the default flag the page was opened with before
                        // it is broadcast.
                        bank.setIsDefault(AddEditAliPayActivity.this.bank.getIsDefault());
                        notifyBank(bank);
                        // The BankUpdateEvent carries the list position from "poi" and is only
                        // posted when param exists. When the page was opened with only the
                        // "account" extra, only the js_call notification goes out.
                        if (getParam() != null) {
                            EventBus.getDefault().post(new BankUpdateEvent(getParam().getInt("poi"), bank));
                        }
                        ActivityStack.getInstance().finishActivity(AddEditAliPayActivity.this);
                    }
                });
    }


    /**
     * Marks the bean with operation type 3, then posts it as JSON under the
     * "accountListStateChange" name on the "js_call" EventBus2 channel.
     */
    private void notifyBank(BankBean bank) {
        bank.setOperationType(3);
        JsCallObserverData observerData = new JsCallObserverData("accountListStateChange", JsonUtil.toJson(bank), false);
        EventBus2.get("js_call").post(observerData);
    }

    // 支付宝账户输入框：删除末尾输入的汉字
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isChanged = true;
            // Only the last character is tested against the ideograph range in the pattern, and it
            // is removed if it matches; both branches test that same character, and an empty field
            // matches nothing. Deleting from s calls afterTextChanged again, so a trailing run is
            // stripped one character at a time: "ab中文" becomes "ab", while "a中b" is kept.
            if (s.length() > 1) {
                String end = s.subSequence(s.length() - 1, s.length()).toString();
                if (end.matches("^[\u4e00-\u9fa5]")) {
                    s.delete(s.length() - 1, s.length());
                }
            } else {
                String end = s.toString();
                if (end.matches("^[\u4e00-\u9fa5]")) {
                    s.delete(s.length() - 1, s.length());
                }
            }
        }
    };
    /**
     * Name field: any change only marks the page as edited. Unlike the account watcher, it lets
     * every character through.
     */
    private TextWatcher textNameWatcher = new TextWatcher() {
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
