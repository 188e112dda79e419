/*
 * Debounced search box: each text change schedules the trimmed text to reach OnInputSearchListener
 * after 300 ms, cancelling any delivery still pending. Only the text left after a pause triggers a
 * search. The close icon and cancel button clear the text, which passes through the watcher and
 * searches with an empty keyword. Focus toggles the cancel button, and the host activity calls
 * isFocused and clearFocus to consume back presses.
 */
package com.veldelor.goods.ui.activity.onekeysell;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.KeyboardUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.ui.fragment.BaseFragment;

/**
 * 免录入搜索框
 */

public class OneKeySellSearchFragment extends BaseFragment implements Handler.Callback {

    private OnInputSearchListener onInputSearchListener;

    /**
     * Debounce delay in milliseconds.
     */
    private static final int SEARCH_RRE = 300;
    private static final int MSG_TYPE = 1;

    /**
     * Created with this fragment as its callback, so delayed messages arrive in handleMessage on
     * the creating thread's looper.
     */
    private final Handler handler = new Handler(this);

    @Override
    public int getLayoutId() {
        return R.layout.layout_one_key_sell_top;
    }

    public static OneKeySellSearchFragment newInstance() {
        Bundle args = new Bundle();
        OneKeySellSearchFragment fragment = new OneKeySellSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnInputSearchListener(OnInputSearchListener onInputSearchListener) {
        this.onInputSearchListener = onInputSearchListener;
    }

    private EditText et_search;
    private ImageView iv_edit_close;
    private TextView tv_cancel;


    @Override
    public void initView() {
        et_search = findView(R.id.et_input, EditText.class);
        iv_edit_close = findView(R.id.iv_search_close, ImageView.class);
        tv_cancel = findView(R.id.tv_search_cancel, TextView.class);

        iv_edit_close.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        et_search.addTextChangedListener(textWatcher);
        et_search.setOnFocusChangeListener((v, hasFocus) -> tv_cancel.setVisibility(hasFocus ? View.VISIBLE : View.GONE));
    }


    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String keyWord = s.toString().trim();
            if (TextUtils.isEmpty(keyWord)) {
                // The close icon shows only when the text has non-whitespace content.
                iv_edit_close.setVisibility(View.GONE);
            } else {
                iv_edit_close.setVisibility(View.VISIBLE);
            }

            postSearch(keyWord);
        }
    };

    private void postSearch(String inputValue) {
        // Removing the pending message is what debounces: typing "a" then "b" within 300 ms
        // cancels the "a" search, and only "ab" is delivered.
        handler.removeMessages(MSG_TYPE);
        Message msg = Message.obtain();
        msg.what = MSG_TYPE;
        msg.obj = inputValue;
        handler.sendMessageDelayed(msg, SEARCH_RRE);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_close:
                // Clearing the text fires afterTextChanged, which schedules a search with an empty
                // keyword.
                et_search.setText("");
                break;
            case R.id.tv_search_cancel:
                tv_cancel.setVisibility(View.GONE);
                et_search.setText("");
                et_search.clearFocus();
                KeyboardUtils.hideKeyboardOnView(et_search);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public boolean isFocused() {
        // Returns false before initView has bound the field.
        if (et_search == null) return false;

        return et_search.isFocused();
    }

    public void clearFocus() {
        if (et_search == null) return;
        et_search.clearFocus();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_TYPE) {
            if (onInputSearchListener != null) {
                String keyWord = String.valueOf(msg.obj);
                onInputSearchListener.onSearch(keyWord);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, and the base Handler's
        // does nothing.
        return false;
    }

    public interface OnInputSearchListener {
        void onSearch(String keyWord);
    }
}
