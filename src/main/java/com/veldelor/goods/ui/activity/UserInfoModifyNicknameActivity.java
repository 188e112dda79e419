/*
 * Reads a starting nickname from the screen's parameters, then creates the view model and its
 * failure observers before any view exists. initView wires the header, commit and clear buttons
 * and a watcher that keeps the commit background and the clear icon in step with the field.
 * Submitting goes through commit_new_nickname, where the isRequest flag blocks a second request
 * until the success observer or one of the two failure observers clears it. On success the cached
 * user's nickname is changed locally before the screen closes, even though the toast says the
 * change still awaits review.
 */
package com.veldelor.goods.ui.activity;

import android.os.BaseBundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel;
import com.veldelor.goods.util.LengthInputFilter;

import app.util.ToastUtils;

/**
 * Edits the user's nickname, submits it through ConfigViewModel and returns RESULT_OK on success.
 */
public class UserInfoModifyNicknameActivity extends BaseSlideActivity {
    /**
     * Stays null when there is no parameter bundle or no "nickname" key, and the field then starts
     * empty.
     */
    private String nickname;
    private ImageView iv_header_left,iv_clear;
    private TextView tv_header_title,tv_commit;
    private EditText et_user_nickname;

    //判断是否正在请求
    private boolean isRequest=false;

    //viewmodel
    private ConfigViewModel mConfigViewModel;

    @Override
    public void beforeInitView() {
        // initViewModel runs here, before initView, so both failure observers are attached before
        // the commit button can send anything.
        BaseBundle bundle = getParam();
        if (bundle != null) {
            nickname = bundle.getString("nickname");
        }

        //实例化viewmodel
        initViewModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_modify_nickname;
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.modify_nickname);
        tv_commit = findView(R.id.tv_commit, TextView.class);
        tv_commit.setOnClickListener(this);
        iv_clear = findView(R.id.iv_clear, ImageView.class);
        iv_clear.setOnClickListener(this);
        et_user_nickname=findView(R.id.et_user_nickname,EditText.class);

        // 设置昵称输入框，限制输入字符串的长度
        et_user_nickname.setFilters(new InputFilter[]{new LengthInputFilter(getApplicationContext(), 20, true)});
        et_user_nickname.addTextChangedListener(textWatcher);

        // setText fires the watcher, so the commit background and the clear icon match the
        // prefilled name.
        if (!TextUtils.isEmpty(nickname)) {
            et_user_nickname.setText(nickname);
        }
    }
    /**
     * A field initializer, so it already exists when initView registers it, although it is
     * declared below that method.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field gets the half drawable on the commit button, and any text gets the
            // full one.
            if(!TextUtils.isEmpty(s)){
                tv_commit.setBackgroundResource(R.drawable.shape_rect_main_corner);
            }else{
                tv_commit.setBackgroundResource(R.drawable.shape_rect_main_corner_half);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // onTextChanged and afterTextChanged both run on each edit, so background and icon
            // always change together.
            iv_clear.setVisibility(TextUtils.isEmpty(s.toString())?View.GONE:View.VISIBLE);

        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_commit:
                commit_new_nickname();
                break;
            case R.id.iv_clear:
                // Clearing the editable fires the watcher, which hides this icon and switches the
                // commit button to the half drawable.
                et_user_nickname.getEditableText().clear();
                break;
        }
    }

    private void commit_new_nickname(){
        //判断是否正在请求
        if (isRequest) {
            // A tap while a request is in flight does nothing; no toast is shown.
            return;
        }
        // Trimmed first, so a name of only spaces is treated as empty. The length check counts
        // Java chars of the trimmed text.
        String newNickname = et_user_nickname.getText().toString().trim();
        if(TextUtils.isEmpty(newNickname)){
            makeToast("请输入你的昵称");
        }//判断昵称的长度
        else if(newNickname.length()>20){
            makeToast("昵称过长");
        }else{
            // Set before the dialog opens; every outcome observer resets it, so a failed request
            // lets the user tap again.
            isRequest=true;

            showProcessDialogMode();
            // Only the nickname is sent; the other two fields are passed empty.
            mConfigViewModel.modifyUserInfomation(newNickname,"","").observe(this, new Observer<Object>() {
                // A new observer is attached on each submit. Any value the returned LiveData emits
                // counts as success, and the value itself is never read.
                @Override
                public void onChanged(Object data) {
                    isRequest = false;
                    hideProcessDialog();

                    makeToast("你修改的昵称将在审核通过后生效~");

                    //更新用户信息
                    AppConfig.getUser().setNickName(newNickname);

                    setResult(RESULT_OK);
                    // RESULT_OK carries no data, so the caller gets no name back through the
                    // result.
                    ActivityStack.getInstance().finishActivity(UserInfoModifyNicknameActivity.this);
                }
            });
        }

    }

    /**
     * 初始化viewmodel
     */
    private void initViewModel(){
        // Passing this activity as the owner scopes the model to this screen.
        mConfigViewModel = new ViewModelProvider(this).get(ConfigViewModel.class);

        //错误信息提示
        mConfigViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                // Both failure observers show the message as a centered toast, close the dialog
                // and clear isRequest; the field keeps its text for a retry.
                ToastUtils.showCenterToastText(errorMessage.getMsg());

                hideProcessDialog();
                isRequest = false;
            }
        });

        //异常信息提示
        mConfigViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                ToastUtils.showCenterToastText(e.getMessage());

                hideProcessDialog();
                isRequest = false;
            }
        });

    }
}
