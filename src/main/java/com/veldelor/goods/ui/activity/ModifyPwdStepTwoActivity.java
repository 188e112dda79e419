/*
 * Runs the second step of the flow. It reads the number, dialing code, label text and success
 * message that step one put in the bundle, asks for the new password twice, and sends both entries
 * to the server. The two field listeners share one pair of flags that enable the complete button
 * only when both fields have text. resetPwd checks each entry for emptiness and length before
 * comparing them, and its isResetting flag drops taps while a request is pending. A successful
 * reset shows the carried success message and finishes the screen.
 */
package com.veldelor.goods.ui.activity;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.login.AuthEditText;

import api.ApiService;

/**
 * @class describe 修改密码 2
 *
 */
public class ModifyPwdStepTwoActivity extends BaseSlideActivity {

	private String mobile, funTitle;
	private int dialingCode = 86;
	/**
	 * Here these track the new password field and the confirm field.
	 */
	private boolean mobileIsEmpty = true, verifyIsEmpty = true;
	/**
	 * Replaced by the bundle value whenever a bundle is passed.
	 */
	private String successAlterMsg = "修改成功";

	private AuthEditText et_pwd, et_re_pwd;
	private TextView tv_fun_label;
	private ImageView iv_header_left;
	private TextView btn_complete;

	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_pwd_step_two;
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
		et_pwd = (AuthEditText) findView(R.id.et_pwd);
		et_re_pwd = (AuthEditText) findView(R.id.et_re_pwd);
		// Input is capped at 15 characters, the same upper limit that resetPwd checks.
		et_pwd.setMaxLength(15);
		et_re_pwd.setMaxLength(15);
		btn_complete = findView(R.id.btn_complete, TextView.class);
		btn_complete.setOnClickListener(this);
		et_pwd.setOnTextChangeListener(new AuthEditText.OnTextChangeListener() {
			@Override
			public void onTextChange(boolean isEmpty) {
				mobileIsEmpty = isEmpty;
				btn_complete.setEnabled(!mobileIsEmpty && !verifyIsEmpty);
			}
		});
		et_re_pwd.setOnTextChangeListener(new AuthEditText.OnTextChangeListener() {
			@Override
			public void onTextChange(boolean isEmpty) {
				verifyIsEmpty = isEmpty;
				btn_complete.setEnabled(!mobileIsEmpty && !verifyIsEmpty);
			}
		});
		
		// Keys match those written by step one's next(). A bundle without them leaves the strings
		// null and dialingCode 0.
		BaseBundle bundle = getParam();
		if (bundle != null) {
			mobile = bundle.getString("mobile");
			funTitle = bundle.getString("funTitle");
			dialingCode = bundle.getInt("dialingCode");
			successAlterMsg = bundle.getString("successAlterMsg");
		}
		// With no title, the label keeps the layout's text.
		if (!TextUtils.isEmpty(funTitle)) {
			tv_fun_label.setText(funTitle);
		}
	}

	private boolean isResetting= false;
	private void resetPwd() {
		if(isResetting){
			return;
		}
		final String pwd = et_pwd.getInputString();
		// Trimming affects only the empty check: "   " is rejected as empty, while " abc" keeps
		// its space and meets the 4-character minimum.
		if (TextUtils.isEmpty(pwd.trim())) {
			makeToast("请输入新密码");
			return;
		}
		// For example, "abc" has length 3 and stops here.
		if (pwd.length() < 4) {
			makeToast("密码较短，最少4个字符");
			return;
		}
		if (pwd.length() > 15) {
			makeToast("密码最多15个字符");
			return;
		}
		String rePwd = et_re_pwd.getInputString();
		if (TextUtils.isEmpty(rePwd.trim())) {
			makeToast("请输入确认密码");
			return;
		}
		if (rePwd.length() < 4) {
			makeToast("密码较短，最少4个字符");
			return;
		}
		if (rePwd.length() > 15) {
			makeToast("密码最多15个字符");
			return;
		}
		// Compared exactly, so a trailing space on only one entry makes them differ.
		if (!TextUtils.equals(pwd, rePwd)) {
			makeToast("两次密码输入不一致");
			return;
		}
		isResetting = true;
		showProcessDialog();
		// The dialing code is sent as text, so 86 becomes "86".
		ApiService.getInstance().resetPassword(mobile, dialingCode + "", pwd, rePwd, new HttpCallback<ResultObject>(this) {
			@Override
			public void onError(ErrorBean errorBean) {
				isResetting = false;
				hideProcessDialog();
				makeToast(errorBean.getMsg());
			}

			@Override
			public void onSuccess(ResultObject o) {
				isResetting = false;
				hideProcessDialog();
				makeToast(successAlterMsg);
				ActivityStack.getInstance().finishActivity(ModifyPwdStepTwoActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.iv_header_left){
			ActivityStack.getInstance().finishActivity(this);
		}else if(id == R.id.btn_complete){
			resetPwd();
		}
	}
	
}
