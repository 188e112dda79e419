package com.veldelor.goods.ui.widget;

import android.content.Context;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.dialog.WebPageDialog;

/**
 * The page that explains a product's condition grade (the URL a product attribute carries), shown
 * in a web page dialog.
 */
public class QualityDialog extends WebPageDialog {

    public QualityDialog(Context context, String url) {
        super(context, context.getString(R.string.quality_dialog_title), url);
    }

    public void showDialog() {
        show();
    }
}
