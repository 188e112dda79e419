package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.veldelor.goods.R;

/**
 * 带进度的Dialog
 */
public class ProcessDialog extends Dialog {

	private View root_view = null;
	public ProcessDialog(Context context) {
		super(context, R.style.process_dialog_style);
		// Inflated without a parent, so the root element's layout_ attributes are not applied by
		// inflation.
		root_view = getLayoutInflater().inflate(R.layout.dialog_process_layout, null);
		setContentView(root_view);
	}
}
