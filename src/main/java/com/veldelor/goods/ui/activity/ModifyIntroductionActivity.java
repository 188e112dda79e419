/*
 * Lets the user edit their profile introduction and submit it. initView fills the EditText from
 * AppConfig's cached user, attaches LengthInputFilter, and keeps a character counter and the
 * commit button's background in step through a TextWatcher. Tapping commit sends the text through
 * ConfigViewModel.modifyUserInfomation; the first emission of the returned LiveData writes the
 * text onto the cached user, sets RESULT_OK and finishes. The isSave flag blocks repeat submits
 * while a request is pending, and it is cleared by the success observer and by the error and
 * exception observers registered in initViewModel.
 */
package com.veldelor.goods.ui.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel;
import com.veldelor.goods.util.LengthInputFilter;

import app.util.ToastUtils;

/**
 * Screen for editing the current user's introduction. Input is capped by LengthInputFilter at 30,
 * and saving goes through ConfigViewModel.modifyUserInfomation.
 */
public class ModifyIntroductionActivity extends BaseSlideActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title, tv_char_num, tv_introduction_commit;
    private EditText et_introduction;
    /**
     * Holds the introduction as loaded, or "" when there is none, not the current edit.
     * setInputText and openClearDialog compare against it so that an existing introduction can
     * still be submitted after the field is emptied.
     */
    private String userIntroduction = "";
    private boolean isSave = false;
    private ConfigViewModel mConfigViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_introduction;
    }

    private void initViewModel() {
        mConfigViewModel = new ViewModelProvider(this).get(ConfigViewModel.class);
        // These observers are registered once for the activity's lifetime and only undo the
        // pending state. Each request's success is handled by its own observer in
        // saveIntroduction.
        mConfigViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                ToastUtils.showCenterToastText(errorMessage.getMsg());
                hideProcessDialog();
                isSave = false;
            }
        });
        mConfigViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                ToastUtils.showCenterToastText(e.getMessage());
                hideProcessDialog();
                isSave = false;
            }
        });
    }

    @Override
    public void initView() {
        initViewModel();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText("简介");
        // With no cached user, only the header is wired. The edit field, counter and commit button
        // are not looked up here and get no listener.
        if (AppConfig.getUser() == null){
            return;
        }
        et_introduction = findView(R.id.et_introduction, EditText.class);
        userIntroduction = TextUtils.isEmpty(AppConfig.getUser().getIntro()) ? "" : AppConfig.getUser().getIntro();
        et_introduction.setText(userIntroduction);
        // The filter is set after setText, so the loaded text is shown as it is; only later edits
        // pass through LengthInputFilter.
        et_introduction.setFilters(new InputFilter[]{new LengthInputFilter(getApplicationContext(), 30)});
        tv_char_num = findView(R.id.tv_char_num, TextView.class);
        tv_introduction_commit = findView(R.id.tv_introduction_commit, TextView.class);
        tv_introduction_commit.setOnClickListener(this);
        // Counts with String.length(), the same way afterTextChanged does. For example, "你好" shows
        // "2".
        String strLength = TextUtils.isEmpty(AppConfig.getUser().getIntro()) ? "0" : AppConfig.getUser().getIntro().length() + "";
        tv_char_num.setText(strLength);
        et_introduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strLength = s.toString().length() + "";
                tv_char_num.setText(strLength);
                setInputText();
            }
        });
        // Sets the initial background once; after that, the TextWatcher calls setInputText on
        // every edit.
        setInputText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_introduction_commit:
                openClearDialog();
                break;
            default:
                break;
        }
    }

    private void openClearDialog() {
        String intro = et_introduction.getText().toString();
        // Submits when either the original text or the current text is non-empty. For example,
        // original "abc" with the field cleared submits "" to clear it. Only the case where both
        // are empty shows a prompt instead.
        if (!TextUtils.isEmpty(userIntroduction) || !TextUtils.isEmpty(intro)) {
            saveIntroduction(et_introduction.getText().toString());
        } else {
            ToastUtils.showCenterToastText("请输入简介");
        }
    }

    private void saveIntroduction(final String introduction) {
        if (AppConfig.getUser() == null){
            ToastUtils.showCenterToastText("用户信息为空");
            return;
        }
        // A second tap while a request is pending is dropped. isSave is cleared only by one of the
        // three observers.
        if (isSave)return;
        isSave = true;
        showProcessDialogMode();
        // Only the middle argument carries the edited introduction; the other two are passed as
        // empty strings.
        mConfigViewModel.modifyUserInfomation("", introduction, "")
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(Object o) {
                        hideProcessDialog();
                        isSave = false;
                        hideProcessDialog();
                        // An empty submission shows the cleared message; any other text shows the
                        // pending-review message.
                        if (TextUtils.isEmpty(introduction)) {
                            makeToast("你的简介已清空~");
                        } else {
                            makeToast("你修改的简介将在审核通过后生效~");
                        }
                        // The cached user takes the submitted text at once, so reopening this
                        // screen shows it.
                        AppConfig.getUser().setIntro(introduction);
                        setResult(RESULT_OK);
                        ActivityStack.getInstance().finishActivity(ModifyIntroductionActivity.this);
                    }
                });
    }

    /**
     * 根据输入状态设置提交按钮背景
     */
    private void setInputText() {
        // Shows the active background whenever an original introduction exists, even if the field
        // is now empty. Otherwise it shows active only when the field has text, and grey when it
        // does not.
        if (!TextUtils.isEmpty(userIntroduction)) {
            tv_introduction_commit.setBackgroundResource(R.drawable.bg_shape_rectangle_red_8);
        } else {
            if (TextUtils.isEmpty(et_introduction.getText().toString())) {
                tv_introduction_commit.setBackgroundResource(R.drawable.bg_rectangle_gray_8);
            } else {
                tv_introduction_commit.setBackgroundResource(R.drawable.bg_shape_rectangle_red_8);
            }
        }
    }
}
