/*
 * Runs the first step of the password change or set flow. It collects a phone number and an SMS
 * code, checks the code with the server, then opens ModifyPwdStepTwoActivity. beforeInitView reads
 * the caller's bundle. initView wires the fields and calls setMode, which picks the label, the
 * success message and whether the number can be edited, based on login state. getVerifyCode and
 * next apply the same number rules, and each has its own busy flag, so a repeat tap while a
 * request is pending does nothing. On success the number, dialing code, label text and success
 * message go to step two in a bundle, and this screen finishes.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.UserSession;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.login.AuthEditText;
import com.veldelor.goods.ui.widget.login.VerifyCodeButton;
import com.veldelor.goods.util.BankCardUtil;
import com.veldelor.goods.util.PhoneValidator;

import api.ApiService;

/**
 * @class describe 修改密码 1
 *
 */
public class ModifyPwdStepOneActivity extends BaseSlideActivity {

	/**
	 * Default dialing code; beforeInitView replaces it with 0 whenever a parameter bundle exists
	 * without the key.
	 */
	private int dialingCode = 86;
	private String userMobile;
	/**
	 * Each flag is updated by its field's text listener; the next button is enabled only when both
	 * are false.
	 */
	private boolean mobileIsEmpty = true, verifyIsEmpty = true;
	/**
	 * Read from the launch bundle; only the value 1 selects the change wording when logged out.
	 */
	private int gotoType = 0;
	/**
	 * Sent to step two, which shows it after the reset succeeds; setMode overwrites this default
	 * in every branch.
	 */
	private String successAlterMsg = "修改密码成功";

	private AuthEditText et_mobile, et_verify_code;
	private TextView tv_fun_label;
	private ImageView iv_header_left;
	private VerifyCodeButton btn_get_code;
	private TextView btn_next;

	@Override
	public void beforeInitView() {
		super.beforeInitView();
		if(getParam()!=null){
			userMobile = getParam().getString("userMobile", "");
			dialingCode = getParam().getInt("dialingCode", 0);
			gotoType = getParam().getInt("gotoType", 0);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_pwd_step_1;
	}
	
	@Override
	public String getPageTitle() {
		return "修改密码";
	}

	@Override
	public void initView() {
		iv_header_left = findView(R.id.iv_header_left, ImageView.class);
		iv_header_left.setOnClickListener(this);
		tv_fun_label = (TextView) findView(R.id.tv_fun_label);
		et_mobile = (AuthEditText) findView(R.id.et_mobile);
		et_verify_code = (AuthEditText) findView(R.id.et_verify_code);
		btn_get_code = (VerifyCodeButton) findView(R.id.btn_get_code);
		// Spaces are stripped before validation, so a 13-character entry such as "138 0000 0000"
		// is checked as an 11-digit number.
		et_mobile.setMaxLength(13);
		et_verify_code.setMaxLength(4);
		btn_next = findView(R.id.btn_next,TextView.class);
		final TextView nextView = (TextView) findView(R.id.btn_next);
		btn_next.setOnClickListener(this);
		et_mobile.setOnTextChangeListener(new AuthEditText.OnTextChangeListener() {
			@Override
			public void onTextChange(boolean isEmpty) {
				mobileIsEmpty = isEmpty;
				// A code can be requested only while the number field has text.
				btn_get_code.setIsClickSend(!isEmpty);
				nextView.setEnabled(!mobileIsEmpty && !verifyIsEmpty);
			}
		});
		et_verify_code.setOnTextChangeListener(new AuthEditText.OnTextChangeListener() {
			@Override
			public void onTextChange(boolean isEmpty) {
				verifyIsEmpty = isEmpty;
				nextView.setEnabled(!mobileIsEmpty && !verifyIsEmpty);
			}
		});
		// Needs et_mobile and tv_fun_label found above, and the gotoType, userMobile and
		// dialingCode values read by beforeInitView.
		setMode();
		btn_get_code.setOnVerifyCodeListener(new VerifyCodeButton.OnVerifyCodeListener() {
			@Override
			public void onVerifyCodeRequested() {
				getVerifyCode();
			}
		});
	}

	/**
	 * When logged in, the number comes from the session user and is shown formatted and locked,
	 * and the label depends on whether that user already has a password. When logged out, the
	 * field is numeric and editable, gotoType 1 selects the change wording, and any number passed
	 * by the caller is prefilled with the cursor placed at its end.
	 */
	private void setMode() {
		if (LoginHelper.isLogin()) {
			isUserLogin = true;
			et_mobile.setInputType(InputType.TYPE_CLASS_TEXT);
			et_mobile.setEditEnable(false);
			if (UserSession.getUser() != null && UserSession.getUser().isSetPassword()) {
				tv_fun_label.setText("修改密码");
				successAlterMsg = "修改密码成功";
			} else {
				tv_fun_label.setText("设置登录密码");
				successAlterMsg = "设置密码成功";
			}
			if (UserSession.getUser() != null) {
				userMobile = UserSession.getUser().getMobile();
				// The shown dialing code comes from the session user; the dialingCode field keeps
				// the caller's value.
				int dialingCode = UserSession.getUser().getDialingCode();
				et_mobile.setPhoneCode(dialingCode);

				et_mobile.setInputString(BankCardUtil.formatMobile(UserSession.getUser().getMobile()));
				et_mobile.setEditEnable(false);
			}
		} else {
			isUserLogin = false;
			et_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_mobile.setEditEnable(true);
			if (gotoType == 1) {
				et_mobile.setEditPhoneConde(true);
				tv_fun_label.setText("修改密码");
				successAlterMsg = "修改密码成功";
			} else {
				tv_fun_label.setText("设置密码");
				successAlterMsg = "设置密码成功";
			}
			if (!TextUtils.isEmpty(userMobile)) {
				et_mobile.getEditText().setText(userMobile);
				et_mobile.getEditText().setSelection(userMobile.length());
			}
			et_mobile.setPhoneCode(dialingCode);
		}
	}

	/**
	 * Set only by setMode; decides whether requests use the session number or the typed text.
	 */
	private boolean isUserLogin;
	private boolean isGetting = false;
	/**
	 * Validates the number, then asks the server to send a code; the button countdown starts only
	 * on success. isGetting blocks repeat calls until either callback clears it.
	 */
	private void getVerifyCode() {
		if (isGetting) {
			return;
		}
		// When logged in, the field shows a formatted copy, so the raw session number is sent
		// instead of the field text.
		String mobile = isUserLogin ? userMobile : et_mobile.getInputString().replaceAll(" ", "");
		if (TextUtils.isEmpty(mobile)) {
			makeToast("请填写手机号");
			return;
		}
		if (!PhoneValidator.isMobile(mobile)) {
			makeToast("你输入的手机号有误");
			return;
		}

		isGetting = true;
		showProcessDialog();
		// The dialing code is read back from the field, so it reflects whatever setMode set there.
		ApiService.getInstance().sendVerifyCode(5,
				UserSession.getUserId(), mobile, "" + et_mobile.getPhoneCode(), new HttpCallback<ResultObject>(this) {

			@Override
			public void onError(ErrorBean errorBean) {
				isGetting = false;
				hideProcessDialog();
				makeToast(errorBean.getMsg());
			}

			@Override
			public void onSuccess(ResultObject o) {
				isGetting = false;
				hideProcessDialog();
				makeToast("验证码已发送");
				btn_get_code.startCountdown();
			}
		});
	}
	
	private boolean isVerifying = false;

	/**
	 * Applies the same number checks as getVerifyCode. The code must then be non-empty and pass
	 * isVerifyCode before the server checks it.
	 */
	private void next() {
		if(isVerifying){
			return;
		}
		// Final because the success callback puts it into the bundle for step two.
		final String mobile = isUserLogin ? userMobile : et_mobile.getInputString().replaceAll(" ", "");
		if (TextUtils.isEmpty(mobile)) {
			makeToast("请填写手机号");
			return;
		}
		if (!PhoneValidator.isMobile(mobile)) {
			makeToast("你输入的手机号有误");
			return;
		}
		final String verifyCode = et_verify_code.getInputString();
		if (TextUtils.isEmpty(verifyCode)) {
			makeToast("请输入验证码");
			return;
		}
		if (!PhoneValidator.isVerifyCode(verifyCode)) {
			makeToast("你输入的验证码有误");
			return;
		}

		isVerifying = true;
		showProcessDialog();
		ApiService.getInstance().checkVerifyCode(
				mobile,
				"" + et_mobile.getPhoneCode(), verifyCode, new HttpCallback<ResultObject>(this) {

					@Override
					public void onError(ErrorBean errorBean) {
						isVerifying = false;
						hideProcessDialog();
						makeToast(errorBean.getMsg());
					}

					@Override
					public void onSuccess(ResultObject o) {
						isVerifying = false;
						hideProcessDialog();
						Bundle bundle = new Bundle();
						bundle.putInt("dialingCode", et_mobile.getPhoneCode());
						bundle.putString("mobile", mobile);
						// funTitle carries the label chosen by setMode, so step two shows the same
						// wording.
						if (tv_fun_label != null) {
							bundle.putString("funTitle", tv_fun_label.getText().toString());
						}
						bundle.putString("successAlterMsg", successAlterMsg);
						gotoActivityWithBundle(ModifyPwdStepTwoActivity.class, bundle);
						// Finished after step two starts, so going back from step two does not
						// return to this screen.
						ActivityStack.getInstance().finishActivity(ModifyPwdStepOneActivity.this);
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.iv_header_left){
			ActivityStack.getInstance().finishActivity(this);
		}else if(id == R.id.btn_next){
			next();
		}
	}
	
}
