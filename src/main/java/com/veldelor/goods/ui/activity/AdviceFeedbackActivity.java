/*
 * Runs a feedback form with a length-limited text box, a live character counter, a submit button,
 * and an optional list of question types fetched from the server. loadData requests the types, and
 * only a non-empty reply stores them and calls initQuestionList, which binds the adapter and shows
 * the type views. Both the text watcher and the type-selection listener call
 * handleSubmitBtnEnable. That method enables submit when there is text and, if types were loaded,
 * a type has been picked. commit_advice then checks the trimmed length and sends the text with the
 * selected type id.
 */
package com.veldelor.goods.ui.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.ReturnReasonBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.adapter.AdviceQuestionTypeAdapter;
import com.veldelor.goods.ui.widget.NoScrollListView;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.LengthInputFilter;
import com.veldelor.goods.util.ResStringUtil;

import java.util.List;

import api.FeedbackApi;

public class AdviceFeedbackActivity
        extends LoadDataBaseActivity {
    private EditText et_advice;//咨询
    private TextView tv_char_num;
    private TextView tv_advice_commit;
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ScrollView scrollView;
    /**
     * Starts empty and is filled from a string resource in initView. It becomes the toast shown
     * after a successful submission.
     */
    private String telCallbackSuccess = "";
    private TextView tv_question_type;
    private NoScrollListView list_type;
    private AdviceQuestionTypeAdapter questionTypeAdapter;
    /**
     * 0 means no type is selected. This value is sent with the submission even when no types were
     * ever loaded.
     */
    private int questionTypeId;
    /**
     * Stays null unless loadData gets a non-empty list. The submit rule and the selection handler
     * both treat null and empty alike.
     */
    private List<ReturnReasonBean> questionTypeList;

    /**
     * 提交
     */
    private void commit_advice() {
        // Trimmed before checking, so "  abc  " becomes "abc" with length 3. That fails the
        // 5-character minimum even though the button was enabled by the untrimmed text.
        String msgAdvice = et_advice.getText().toString().trim();
        if (TextUtils.isEmpty(msgAdvice) || msgAdvice.length() < 5) {
            makeToast("字数不少于5个字");
            return;
        }
        // Both callbacks hide the dialog again, so every path out of the request clears it.
        showProcessDialog();
        FeedbackApi.getInstance().submitFeedback(msgAdvice, questionTypeId, new HttpCallback<Object>(this) {
            @Override
            public void onError(Result<Object> result) {
                hideProcessDialog();
                // On failure the page stays open with the text kept, so the user can press submit
                // again.
                makeToast(result.getMsg());
            }

            @Override
            public void onSuccess(Result<Object> result) {
                hideProcessDialog();
                makeToast(telCallbackSuccess);
                // Closes the page only after showing the success toast.
                AppManager.getInstance().finishActivity(AdviceFeedbackActivity.this);
            }
        });
    }

    /**
     * Two conditions must both hold. First, if a non-empty type list exists, a type id above 0
     * must be selected. Second, the box must contain at least one character. For example, with
     * types loaded, no type picked and the text "hello", the button is disabled. With no types
     * loaded, the same text enables it.
     */
    private void handleSubmitBtnEnable(){
        boolean isEnable = true;
        if(!ListUtils.isEmpty(questionTypeList) && questionTypeId<=0){
            isEnable = false;
        }
        // Uses the raw length, so spaces alone enable the button. The trimmed minimum in
        // commit_advice still guards the actual submission.
        isEnable = isEnable && et_advice.getText().length() > 0;
        tv_advice_commit.setEnabled(isEnable);
    }

    /**
     * Called only from a successful load with a non-empty list. The type label and list are made
     * visible nowhere else.
     */
    private void initQuestionList(){
        questionTypeAdapter = new AdviceQuestionTypeAdapter(list_type);
        questionTypeAdapter.setTypeSelectListener(new AdviceQuestionTypeAdapter.TypeSelectListener() {
            @Override
            public void onTypeSelect(int typeIndex) {
                // An index of -1 clears the selection back to 0, which disables submit while types
                // are loaded. Any other index is used directly against questionTypeList.
                if(!ListUtils.isEmpty(questionTypeList) && -1 != typeIndex){
                    questionTypeId = questionTypeList.get(typeIndex).getId();
                }else{
                    questionTypeId = 0;
                }
                handleSubmitBtnEnable();
            }
        });
        list_type.setAdapter(questionTypeAdapter);
        questionTypeAdapter.setItems(questionTypeList);

        tv_question_type.setVisibility(View.VISIBLE);
        list_type.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_advice_feedback;
    }

    @Override
    public String getPageTitle() {
        return "用户反馈";
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        // Read once here because the success callback later shows it as a toast.
        telCallbackSuccess = ResStringUtil.getResStr(getApplicationContext(), R.string.tel_callback_commit_success);
        tv_header_title.setText("用户反馈");

        et_advice = findView(R.id.et_advice, EditText.class);
        et_advice.setOnClickListener(this);
        et_advice.setHint(R.string.tel_callback_hint);
        // Input is capped at 200, the limit passed to LengthInputFilter.
        et_advice.setFilters(new InputFilter[]{new LengthInputFilter(getApplicationContext(), 200)});
        tv_char_num = findView(R.id.tv_char_num, TextView.class);

        tv_advice_commit = findView(R.id.tv_advice_commit, TextView.class);
        // Starts disabled until the text watcher or a type selection re-evaluates it.
        tv_advice_commit.setEnabled(false);
        tv_advice_commit.setOnClickListener(this);

        scrollView = (ScrollView) findView(R.id.scrollView);

        et_advice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, including spaces, after every edit.
                String adviceNum = String.valueOf(s.toString().length());
                tv_char_num.setText(adviceNum);
                handleSubmitBtnEnable();
            }
        });

        //绑定控件
        tv_question_type = findView(R.id.tv_question_type, TextView.class);
        list_type = findView(R.id.list_type, NoScrollListView.class);
    }


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isLoadMore) {
        FeedbackApi.getInstance().getFeedbackTypes(new HttpCallback<CommonArrayBean<ReturnReasonBean>>(this) {
            @Override
            public void onError(Result<CommonArrayBean<ReturnReasonBean>> result) {
                // A failed type request still marks the load as finished. The list stays null, so
                // submit then needs only text.
                setLoadViewSuccess();
            }

            @Override
            public void onSuccess(Result<CommonArrayBean<ReturnReasonBean>> result) {
                setLoadViewSuccess();
                // A null result, null data or an empty list ends here. The type views stay hidden
                // and no type selection is required.
                if(null==result || null==result.getData() || ListUtils.isEmpty(result.getData().getList())){
                    return;
                }
                questionTypeList = result.getData().getList();
                initQuestionList();
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.et_advice:
                // Scrolls the ScrollView to its bottom 100 ms after the input box is tapped,
                // rather than at once.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 100);
                break;
            case R.id.tv_advice_commit:
                commit_advice();
                break;
        }
    }
}
