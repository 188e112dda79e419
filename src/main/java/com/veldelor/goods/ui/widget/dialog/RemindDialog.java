/*
 * A two-button confirmation dialog with an optional title and body text. Both buttons dismiss the
 * dialog by default. The button setters replace a button's label and click handling, or hide that
 * button together with the divider when given an empty string or resource id 0.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DialogUtil;

public class RemindDialog extends Dialog {

	private TextView title = null;
	private TextView content = null;
	private TextView btn_cancel = null;
	private TextView btn_ok = null;
	private View view_splite = null;
	/**
	 * Field initializers run right after the Dialog super constructor, so the inflater is
	 * available and rootView exists before setContentView uses it.
	 */
	private View rootView =  getLayoutInflater().inflate(R.layout.dialog_remind_layout,null);
	public RemindDialog(Context context) {
		super(context, R.style.remind_dialog_style_small_radius);
		setContentView(rootView);
		initView();
		// The width is adjusted after the content view has been set.
		DialogUtil.dialogAutoWidth(this);
	}

	private void initView() {
		title = (TextView) rootView.findViewById(R.id.title);
		content = (TextView) rootView.findViewById(R.id.content);
		btn_cancel = (TextView) rootView.findViewById(R.id.btn_cancel);
		btn_ok = (TextView) rootView.findViewById(R.id.btn_ok);
		view_splite=rootView.findViewById(R.id.view_splite);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void setTitle(int resid) {
		if (resid == 0) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(resid);
			title.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(String titleStr) {
		// A null or empty string hides the title.
		if (TextUtils.isEmpty(titleStr)) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(titleStr);
			title.setVisibility(View.VISIBLE);
		}
	}

	public void setContent(int resid) {
		content.setText(resid);
	}

	public void setContent(String contentStr) {
		content.setText(contentStr);
	}

	/**
	 * A null or empty label hides the cancel button and the divider. Otherwise the new handler
	 * replaces the default one: it dismisses first and then forwards the click to listener, if
	 * there is one.
	 */
	public void setOnCancelBtn(String btnStr,final View.OnClickListener listener) {
			if (TextUtils.isEmpty(btnStr)){
				view_splite.setVisibility(View.GONE);
				btn_cancel.setVisibility(View.GONE);
			}else {
				btn_cancel.setText(btnStr);
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RemindDialog.this.dismiss();
						if (listener != null) {
							listener.onClick(v);
						}
					}
				});
			}
	}

	public void setOnCancelBtn(int btnStr,final View.OnClickListener listener) {
		// Resource id 0 hides the button and divider; any other id is turned into a string and
		// handled by the String overload.
		if (btnStr == 0){
			view_splite.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
		}else {
			setOnCancelBtn(getContext().getResources().getString(btnStr),listener);
		}
	}
	/**
	 * Same rules as the cancel setter: a null or empty label hides the OK button and the divider,
	 * and a click dismisses first, then forwards.
	 */
	public void setOnOkBtn(String okStr,final View.OnClickListener listener) {
			if (TextUtils.isEmpty(okStr)){
				view_splite.setVisibility(View.GONE);
				btn_ok.setVisibility(View.GONE);
			}else {
				btn_ok.setText(okStr);

				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RemindDialog.this.dismiss();
						if (listener != null) {
							listener.onClick(v);
						}
					}
				});
			}

	}
	/**
	 * Unlike the String overload, a non-null listener here is installed as it is, so the dialog
	 * stays open unless that listener dismisses it. A null listener brings back plain dismissal.
	 */
	public void setOnOkBtn(int okStr,final View.OnClickListener listener) {
		if (okStr == 0){
			view_splite.setVisibility(View.GONE);
			btn_ok.setVisibility(View.GONE);
		}else {
			btn_ok.setText(getContext().getResources().getString(okStr));
			if (listener != null) {
				btn_ok.setOnClickListener(listener);
			} else {
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			}
		}
	}
}
