/*
 * A text view that hides itself until a tip arrives. Each attach to a window requests the
 * fast-login description from LoginApi. The tip is shown as HTML when it looks like markup and as
 * plain text otherwise, and the view stays invisible when no tip comes back.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.veldelor.goods.bean.UserRegisterDescBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import api.LoginApi;

public class UserRegisterTextView extends AppCompatTextView {


    public UserRegisterTextView(@NonNull Context context) {
        this(context, null);
    }

    public UserRegisterTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserRegisterTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // INVISIBLE rather than GONE keeps the view's space in the layout while the request runs.
        setVisibility(INVISIBLE);
    }


    private boolean isHtml(String str) {
        // Any closing-tag marker counts, so a</b is treated as HTML.
        return !TextUtils.isEmpty(str) && str.contains("</");
    }

    public void loadTips() {
        LoginApi.getInstance().getFastLoginDesc(new ResultCallback<UserRegisterDescBean>(null) {
            @Override
            public void onSuccess(Result<UserRegisterDescBean> result) {
                UserRegisterDescBean bean = result.getData();
                String text = null;
                if (null != bean) {
                    text = bean.getTips();
                }
                // A null bean or an empty tip keeps the view invisible.
                if (TextUtils.isEmpty(text)) {
                    setVisibility(INVISIBLE);
                } else {
                    if (isHtml(text)) {
                        setText(Html.fromHtml(text));
                    } else {
                        setText(text);
                    }
                    setVisibility(VISIBLE);
                }

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each re-attach sends a fresh request.
        loadTips();
    }
}
