/*
 * Screen for typing a product description and handing it on through DescribeListener when save is
 * tapped. A text watcher strips leading spaces as they are typed. The save click also records a
 * tracking event before the listener gets the text.
 */
package com.veldelor.goods.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;

public class PackOffSellEditProductAddDescribeFragment extends BaseFragmentNoSupport {

    /**
     * Receiver of the description text when save is clicked.
     */
    public interface DescribeListener {
        void onDescribeSaved(String describe);
    }

    private EditText describeEdit;
    private TextView saveView;
    private DescribeListener describeListener;

    public void setDescribeListener(DescribeListener describeListener) {
        this.describeListener = describeListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_off_sell_edit_product_add_describe_layout;
    }

    @Override
    public void initViews() {
        describeEdit = findView(R.id.et_describe, EditText.class);
        saveView = findView(R.id.tv_save, TextView.class);
        saveView.setOnClickListener(this);
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String describe = s.toString();
                // setText fires this watcher again, but trim has already removed every leading
                // space, so the second pass changes nothing. trim also drops trailing whitespace,
                // so " ab " becomes "ab".
                if (describe.startsWith(" ")) {
                    describeEdit.setText(describe.trim());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                trackEvent("Event_ClickConfirm");
                // The text is passed on as it stands, possibly empty; only the leading-space
                // trimming above changes it.
                String describe = describeEdit.getText().toString();
                // Without a listener, a save click only records the tracking event.
                if (describeListener != null) {
                    describeListener.onDescribeSaved(describe);
                }
                break;
        }
    }
}
