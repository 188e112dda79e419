/*
 * Shows a bottom sheet where the user names a new wish list, prefilled with a name fetched for the
 * given user and list ids. Construction lays out the sheet and wires the input, whose text drives
 * the bold style and the clear button. Confirming takes the trimmed input, or the fetched name
 * when the input is blank, closes the sheet, then checks the create limit and creates the list
 * only when the server allows it. Every network callback first checks that the host activity still
 * exists. A successful create posts a refresh event and reports the name and new id to the
 * listener.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.bean.CreateWishBean;
import com.veldelor.goods.bean.WishListLimitBean;
import com.veldelor.goods.bean.WishNameBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.util.ScreenUtils;

import api.WishApi;

import app.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

import event.WishRefreshEvent;

public class CreateWishDialog extends Dialog implements View.OnClickListener {
    private final String userId;
    private final String wishListId;
    private final BaseActivity activity;

    private TextView titleCancelView;
    private TextView titleConfirmView;
    private EditText nameInput;
    private ImageView clearButton;
    private OnWishCreatedListener listener;
    /**
     * Read back from the field after setText, so it holds what the input filter kept rather than
     * the raw fetched value; confirm falls back to it when the field is blank.
     */
    private String lastSavedName;  // 保存旧名称
    /**
     * Kept so loadWishName can turn on the filter's toast once the fetched name is in place.
     */
    private NameLengthFilter nameFilter;

    public CreateWishDialog(BaseActivity activity, String userId, String wishListId, OnWishCreatedListener listener) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.activity = activity;
        this.userId = userId;
        this.wishListId = wishListId;
        this.listener = listener;

        setContentView(R.layout.dialog_create_wish);
        // Touches outside do not close the sheet, so closing goes through the cancel or confirm
        // buttons and the dismiss override.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Width is the screen's short side, so the sheet is no wider in landscape than in
        // portrait.
        window.getAttributes().width = ScreenUtils.getScreenShortSide(activity);

        // initViews also starts the name fetch, so that request goes out as soon as the dialog is
        // built, before show().
        initViews();
    }

    private void checkLimitThenCreate(String name) {
        if (isActivityGone()) return;
        AnalyticsTracker.trackObsessionsFinish();
        // The progress dialog stays up across both requests when creation is allowed, and is
        // hidden on a limit error, on a refusal, or in createWish's callbacks.
        activity.showProcessDialogMode();

        WishApi.getInstance().checkWishListLimit(new ResultCallback<WishListLimitBean>(activity) {
            @Override
            public void onError(Result<WishListLimitBean> result) {
                // The sheet is already dismissed by now, so feedback goes through the activity,
                // and nothing is shown once the activity is destroyed.
                if (isActivityGone()) return;
                activity.hideProcessDialog();
                activity.makeToast(result.getMsg());
            }

            @Override
            public void onSuccess(Result<WishListLimitBean> result) {
                if (isActivityGone()) return;
                WishListLimitBean bean = result.getData();
                // A missing payload counts as refused, the same as allowCreate being false.
                boolean allowCreate = bean != null && bean.isAllowCreate();
                if (allowCreate) {
                    createWish(name);
                } else {
                    activity.hideProcessDialog();
                    activity.makeToast("心愿清单创建已达上限");
                }
            }
        });
    }

    private void createWish(String name) {
        // The preview opens this sheet with its keyword and filter in userId and wishListId.
        WishApi.getInstance().createWishListByFilter(userId, name, wishListId, 0, new ResultCallback<CreateWishBean>(activity) {
            @Override
            public void onError(Result<CreateWishBean> result) {
                if (isActivityGone()) return;

                activity.hideProcessDialog();
                activity.makeToast(result.getMsg());
            }

            @Override
            public void onSuccess(Result<CreateWishBean> result) {
                if (isActivityGone()) return;
                activity.hideProcessDialog();

                activity.makeToast("创建成功");
                // Posted before the listener check, so subscribers refresh even when no listener
                // was passed.
                EventBus.getDefault().post(new WishRefreshEvent());

                if (listener != null) {
                    CreateWishBean data = result.getData();
                    // With no payload in the response, the listener gets id 0.
                    long newId = data != null ? data.getWishListId() : 0;
                    listener.onWishCreated(name, newId);
                }

            }
        });
    }

    private void loadWishName() {
        WishApi.getInstance().getWishName(userId, wishListId, new ResultCallback<WishNameBean>(activity) {
            @Override
            public void onSuccess(Result<WishNameBean> result) {
                // Any exception while filling the field is swallowed and the field keeps whatever
                // it already had.
                try {
                    WishNameBean data = result.getData();
                    // A missing payload gives an empty name, so confirm then needs typed text.
                    String name = data != null ? data.getWishName() : "";

                    nameInput.setText(name);
                    lastSavedName = nameInput.getText().toString();
                    // Puts the cursor after the last character, e.g. a fetched four-letter name
                    // puts it at index 4.
                    nameInput.setSelection(nameInput.getText().length());
                } catch (Exception ignore) {
                } finally {
                    // In finally, so the filter's toast is switched on even if filling the field
                    // threw.
                    nameFilter.setShowToast(true);
                }
            }
        });
    }

    private void initViews() {
        // 获取控件
        titleCancelView = findViewById(R.id.dlg_title_left_text);
        titleConfirmView = findViewById(R.id.dlg_title_right_text);
        nameInput = findViewById(R.id.name_text);

        // 设置 EditText hint 样式：正常 + 12dp
        SpannableString hint = new SpannableString("请输入心愿清单名称（eg.95新Louis Vuitton 老花)");
        // 12 with dip set to true means 12dp, applied over the whole hint text.
        hint.setSpan(new AbsoluteSizeSpan(12, true), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.setSpan(new StyleSpan(Typeface.NORMAL), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameInput.setHint(hint);
        // Installs the length filter as the field's only filter and keeps a reference for
        // loadWishName.
        nameInput.setFilters(new InputFilter[]{ nameFilter = new NameLengthFilter()});
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text is drawn fake-bold, and the paint goes back to normal once the
                // field is emptied.
                nameInput.getPaint().setFakeBoldText(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Uses the trimmed text, so a field holding only spaces keeps the clear button
                // hidden.
                clearButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        });
        // Looked up after the watcher is attached, which works because the watcher only touches it
        // on text changes and none happen before this line.
        clearButton = findViewById(R.id.name_clear);

        // 点击事件
        titleCancelView.setOnClickListener(this);
        titleConfirmView.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // 加载数据
        loadWishName();
    }

    private boolean isActivityGone() {
        return activity == null || activity.getGetAcitivityIsDestroy();
    }

    private void dismissDirectly() {
        // Calls Dialog's own dismiss and bypasses the override below, so the delayed step does not
        // loop back into it.
        super.dismiss();
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(nameInput);
        nameInput.requestFocus();
    }

    @Override
    public void dismiss() {
        nameInput.clearFocus();
        KeyboardUtils.hideKeyboardOnView(nameInput);
        // Hides the keyboard first and closes the window 50 ms later, so the keyboard starts going
        // away before the sheet disappears.
        nameInput.postDelayed(this::dismissDirectly, 50);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlg_title_left_text:
                dismiss();
                break;
            case R.id.dlg_title_right_text:
                String newInput = nameInput.getText().toString().trim();
                // A blank field is accepted when a name was fetched; e.g. a fetched "Shoes" with
                // the field holding "   " gives finalName "Shoes".
                if (TextUtils.isEmpty(newInput) && TextUtils.isEmpty(lastSavedName)) {
                    activity.makeToast("心愿清单名称不能为空");
                    return;
                }

                // The sheet closes before the requests start, so their results are shown through
                // the activity.
                dismiss();

                String finalName = TextUtils.isEmpty(newInput) ? lastSavedName : newInput;
                checkLimitThenCreate(finalName);
                break;
            case R.id.name_clear:
                // Fires the watcher, which hides the clear button and drops the fake bold.
                nameInput.setText("");
                break;
        }
    }

    public interface OnWishCreatedListener {
        void onWishCreated(String name, long wishId);
    }

    @Override
    public void show() {
        super.show();
        // Opens the keyboard 100 ms after the window is shown, posted through clearButton, and
        // then focuses the input.
        clearButton.postDelayed(this::showKeyboard, 100);
    }
}
