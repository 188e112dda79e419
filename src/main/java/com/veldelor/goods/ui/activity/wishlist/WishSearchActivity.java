/*
 * Search entry screen for wishes: a text field with a clear icon, plus a
 * WishSearchRecommendFragment that shows recommended words. The keyboard search key or a tapped
 * word goes through onSearch, which opens WishSearchResultActivity with the keyword under "key".
 * The keyboard is shown when the view is built and hidden on pause.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.bean.SearchHotKeyBean;
import com.veldelor.goods.ui.activity.BaseActivity;

import app.util.KeyboardUtils;

/**
 * 心愿搜索
 */
public class WishSearchActivity extends BaseActivity {
    private ImageView iv_edit_close;
    private EditText et_search;
    private TextView tv_cancel;
    private WishSearchRecommendFragment recAndHisFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wish_search;
    }

    @Override
    public void initView() {
        super.initView();
        iv_edit_close = findView(R.id.iv_edit_close, ImageView.class);
        iv_edit_close.setOnClickListener(this);

        et_search = findView(R.id.et_search, EditText.class);
        tv_cancel = findView(R.id.tv_cancel, TextView.class);
        tv_cancel.setOnClickListener(this);

        et_search.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // If the typed text is blank, the hint is used as the keyword; if both are empty, the
            // search key does nothing.
            String keyword = et_search.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                keyword = et_search.getHint() != null ? et_search.getHint().toString() : null;
            }
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    && !TextUtils.isEmpty(keyword)) {
                onSearch(keyword);
            }
            // Returning false lets the editor's default action handling run as well.
            return false;
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // The clear icon is visible only while the field holds text.
                iv_edit_close.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
            }
        });

        // The search field is passed to the fragment, which clears it when the recommended words
        // arrive.
        recAndHisFragment =
                WishSearchRecommendFragment.newInstance(et_search);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, recAndHisFragment)
                .commitAllowingStateLoss();
        // Only the word of the tapped key is used; the isFromRecommend flag is ignored.
        recAndHisFragment.setOnSearchListener((searchKey,isFromRecommend)->{
            onSearch(searchKey.getWord());
        });
        KeyboardUtils.showKeyboard(et_search);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_close:
                et_search.setText("");
                break;

            case R.id.tv_cancel:
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    private void onSearch(String keyword) {
        // The result screen reads the keyword under the key "key".
        Bundle bundle = new Bundle();
        bundle.putString("key", keyword);
        gotoActivityWithBundle(WishSearchResultActivity.class, bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (et_search != null) {
            KeyboardUtils.hideKeyboardOnView(et_search);
        }
    }
}
