/*
 * Login input widget built from an inflated layout holding a tip label, the EditText, a clear
 * icon, a password eye toggle and an optional dialing-code selector. Attributes set the left icon,
 * hint, tip, input mode and whether the code selector is shown and editable. Mode 1 is a number
 * field with phone spacing, mode 2 a hidden password capped at 15 characters with the eye toggle,
 * and mode 3 a plain number field. The widget watches its own EditText: afterTextChanged shows or
 * hides the clear icon, inserts spaces in mode 1 and reports emptiness to OnTextChangeListener.
 * The selected dialing code starts at 86 and changes through the WebRouter selector or
 * setPhoneCode.
 */
package com.veldelor.goods.ui.widget.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.coms.OnWebDataCll;
import com.veldelor.goods.bean.PoneCodeData;
import com.veldelor.goods.util.WebRouter;

/**
 * 认证登录输入框
 */
public class AuthEditText extends FrameLayout implements TextWatcher, View.OnClickListener {

    public interface OnTextChangeListener{
        /** isEmpty: the field holds no text after the change. */
        void onTextChange(boolean isEmpty);
    }

    private OnTextChangeListener onTextChangeListener;

    /**
     * Mode from the attribute; values other than 1, 2 and 3 leave the EditText as inflated, and
     * setInputType does not change this field.
     */
    private int inputType;//输入类型
    private String hint;//默认提示语
    private String tipText;//左上角提示语
    private int drawableRes;//左侧图标资源
    private int passwordVisibleState = 0;//是否可见，0-隐藏，1-可见

    private boolean showCountryCode = false;//是否显示国家区号
    private int phoneCode = 86;//默认手机区号+86
    private boolean enablePhoneCode = true;

    private View rootView;
    private TextView tipView;//左上角提示语
    private EditText editText;//输入框
    private ImageView clearIcon;//清理输入内容/输入框
    private ImageView eyeIcon;//密码是否可见
    private LinearLayout countryCodeLayout;//国家区号选择布局
    private TextView phoneCodeView;//国家区号
    private ImageView arrowIcon;//箭头

    public AuthEditText(Context context) {
        this(context, null);
    }

    public AuthEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    @SuppressLint("SetTextI18n")
    private void initView(Context context, AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_auth_edittext, null);
        addView(rootView);

        // findViewById on this FrameLayout also searches the added root, so it finds the same
        // views as rootView.findViewById.
        tipView = (TextView) findViewById(R.id.tv_tip);
        editText = (EditText) rootView.findViewById(R.id.editText);
        countryCodeLayout = (LinearLayout) rootView.findViewById(R.id.countryCodeLayout);
        clearIcon = (ImageView) rootView.findViewById(R.id.close_iv);
        eyeIcon = (ImageView) findViewById(R.id.eye_iv);
        phoneCodeView = (TextView) findViewById(R.id.phoneCodeView);
        arrowIcon = (ImageView) findViewById(R.id.arrowIcon);

        editText.addTextChangedListener(this);
        // The clear icon shows only while the field is focused and holds text.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && editText.getText().length() > 0) {
                    clearIcon.setVisibility(VISIBLE);
                } else {
                    clearIcon.setVisibility(GONE);
                }
            }
        });
        clearIcon.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AuthEditText);
        drawableRes = typedArray.getResourceId(3, 0);
        inputType = typedArray.getInt(2, 0);
        hint = typedArray.getString(1);
        tipText = typedArray.getString(4);
        showCountryCode = typedArray.getBoolean(5, false);
        enablePhoneCode = typedArray.getBoolean(0, true);
        typedArray.recycle();

        editText.setHint(hint);
        editText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        if (!TextUtils.isEmpty(tipText)) {
            tipView.setVisibility(VISIBLE);
            // The value "none" keeps the tip label visible but blank.
            if ("none".equals(tipText)) {
                tipView.setText("");
            } else {
                tipView.setText(tipText);
            }
        } else {
            tipView.setVisibility(GONE);
        }

        updateCountryCodeView();

        switch (inputType) {
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入框格式为数字
                break;
            case 2:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置格式为密码
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏文本显示
                // Appended after any filters already on the EditText.
                setMaxLength(15);
                eyeIcon.setVisibility(VISIBLE);
                passwordVisibleState = 0;
                break;
            case 3:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateCountryCodeView(){
        if (showCountryCode) {
            if (enablePhoneCode) {
                arrowIcon.setVisibility(VISIBLE);
            } else {
                arrowIcon.setVisibility(GONE);
            }
            countryCodeLayout.setVisibility(VISIBLE);
            phoneCodeView.setText("+" + phoneCode);
            // The listener reads enablePhoneCode at tap time, so a disabled selector ignores taps
            // without the listener being removed.
            countryCodeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enablePhoneCode) {
                        WebRouter.INSTANCE.openPhoneCodeSelector(new OnWebDataCll<PoneCodeData>() {
                            @Override
                            public void onWebDataCll(PoneCodeData data) {
                                // A null result or a dialing code of 0 leaves the current code
                                // unchanged.
                                if (data != null) {
                                    int dialingCode = data.getDialingCode();
                                    if (dialingCode != 0) {
                                        phoneCode = dialingCode;
                                        phoneCodeView.setText("+" + phoneCode);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else {
            countryCodeLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eye_iv: {//切换明文/密文显示
                if (passwordVisibleState == 0) {
                    passwordVisibleState = 1;
                    eyeIcon.setImageResource(R.mipmap.icon_login_eye_open);
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordVisibleState = 0;
                    eyeIcon.setImageResource(R.mipmap.icon_login_eye_close);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                editText.setSelection(editText.getText().length());//确保光标位置
                break;
            }
            case R.id.close_iv: {//清理
                clearIcon.setVisibility(GONE);
                // Clearing fires afterTextChanged, which reports an empty field to the listener.
                editText.getText().clear();
                break;
            }
        }
    }

    /**
     * Length of the text after the last formatting pass, used to tell typing from deleting.
     */
    private int lastLength = 0;
    /**
     * Marks that formatPhoneText changed the string and must write it back; it is reset to false
     * once the string has been written.
     */
    boolean formatting = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();

        // Hidden when the field is disabled or empty; setVisibility runs only on a change.
        int visibility = !editText.isEnabled() || TextUtils.isEmpty(str) ? GONE : VISIBLE;
        if (clearIcon.getVisibility() != visibility)
            clearIcon.setVisibility(visibility);

        // Only mode 1 gets phone spacing.
        if (inputType == 1) {
            formatPhoneText(str);
        }
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChange(TextUtils.isEmpty(str));
        }
    }

    /**
     * 在第3、8位处插入或删除空格分隔
     */
    private void formatPhoneText(String str) {
        // An empty field resets the length baseline and needs no spacing.
        if (TextUtils.isEmpty(str)) {
            lastLength = 0;
            return;
        }

        // Typing toward 11 digits gives groups of 3-4-4: the third digit turns "138" into "138 ",
        // the seventh digit makes "138 1234 ", and the text ends as "138 1234 5678".
        int currentLength = str.length();
        if (currentLength > lastLength) {
            if (currentLength == 3 || currentLength == 8) {
                str = str + " ";
                formatting = true;
            }
        } else {
            // When a deletion leaves length 3 or 8, one more character is dropped: backspacing
            // "138 " yields "138", which becomes "13".
            if (currentLength == 3 || currentLength == 8) {
                str = str.substring(0, str.length() - 1);
                formatting = true;
            }
        }

        if (formatting) {
            // The watcher is detached around setText so the rewrite does not re-enter
            // afterTextChanged; the cursor is then moved to the end.
            editText.removeTextChangedListener(this);
            editText.setText(str);
            editText.setSelection(str.length());
            editText.addTextChangedListener(this);
            formatting = false;
        }

        // Stores the written-back length so the next change compares against the formatted text.
        lastLength = str.length();
    }

    /**
     * 设置最大输入长度
     */
    public void setMaxLength(int maxLength) {
        try {
            // Existing filters are kept and the length filter is appended; each call adds one more
            // filter, and the shortest limit applies.
            InputFilter[] filters = editText.getFilters();
            int length = filters == null ? 0 : filters.length;
            InputFilter[] newFilters = new InputFilter[length + 1];
            if (length > 0) {
                System.arraycopy(filters, 0, newFilters, 0, filters.length);
            }
            newFilters[length] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(newFilters);
        } catch (Exception e) {
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public String getInputString() {
        return editText.getText().toString();
    }

    public void setInputString(String str) {
        // Setting text runs afterTextChanged, so the clear icon, the mode 1 spacing rules and the
        // listener apply here too.
        editText.setText(str);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    @SuppressLint("SetTextI18n")
    public void setPhoneCode(int code) {
        // 0 is ignored and keeps the current code.
        if (code == 0)
            return;
        phoneCode = code;
        if (phoneCodeView != null) {
            phoneCodeView.setText("+" + code);
        }
    }

    public int getPhoneCode() {
        return phoneCode;
    }

    public void setEditPhoneConde(boolean enablePhoneCode) {
        this.enablePhoneCode = enablePhoneCode;
        // Re-runs the selector setup so the arrow visibility follows the new flag.
        updateCountryCodeView();
    }

    public void setEditEnable(boolean enable) {
        editText.setEnabled(enable);
        // Enabling does not bring the clear icon back; it returns on the next text change, or on
        // focus gain while the field holds text.
        if (!enable) {
            clearIcon.setVisibility(GONE);
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }
}
