/*
 * Shows an empty-state panel with an icon, a description and an optional button. newInstance keeps
 * the three values both in fields and in the arguments Bundle. initView prefers the Bundle values,
 * falls back to the fields and binds them to the views. The button appears only when its text is
 * non-empty.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.veldelor.goods.R;

public class CommonEmptyFragment extends BaseFragment {


    private int emptyIconId;
    private String emptyDesc;
    private String emptyBtnText;
    private ImageView iv_icon;
    private TextView tv_desc;
    private TextView tv_btn;

    /**
     * The values are stored in fields and in the Bundle, and initView reads them back from the
     * Bundle, so they survive the fragment being recreated.
     */
    public static CommonEmptyFragment newInstance(int emptyIconId, String emptyDesc, String emptyBtnText) {
        Bundle bundle = new Bundle();
        CommonEmptyFragment fragment = new CommonEmptyFragment();
        bundle.putInt("emptyIconId", emptyIconId);
        bundle.putString("emptyDesc", emptyDesc);
        bundle.putString("emptyBtnText", emptyBtnText);
        fragment.setArguments(bundle);
        fragment.emptyIconId = emptyIconId;
        fragment.emptyDesc = emptyDesc;
        fragment.emptyBtnText = emptyBtnText;
        return fragment;
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        // The layout must contain the loadViewIcon, loadViewDesc and loadViewBtn ids that initView
        // looks up, or the casts and setters there fail.
        return R.layout.layout_load_view_empty;
    }

    public void attatchToView() {

    }

    @Override
    public void initView() {
        iv_icon = (ImageView) findView(R.id.loadViewIcon);
        tv_desc = (TextView) findView(R.id.loadViewDesc);
        tv_btn = (TextView) findView(R.id.loadViewBtn);

        // Each Bundle key is read with the current field as its default, so a missing key keeps
        // the value set by newInstance instead of becoming 0 or null.
        Bundle args = getArguments();
        if (args != null) {
            emptyIconId = args.getInt("emptyIconId", emptyIconId);
            emptyDesc = args.getString("emptyDesc", emptyDesc);
            emptyBtnText = args.getString("emptyBtnText", emptyBtnText);
        }

        iv_icon.setImageResource(emptyIconId);
        tv_desc.setText(emptyDesc);
        // TextUtils.isEmpty is true for both null and "", so either hides the button. INVISIBLE
        // keeps its space in the layout, unlike GONE.
        if (TextUtils.isEmpty(emptyBtnText)) {
            tv_btn.setVisibility(View.INVISIBLE);
        } else {
            tv_btn.setText(emptyBtnText);
            tv_btn.setVisibility(View.VISIBLE);
            // Clicks are routed to this fragment's onClick, and only when the button is shown.
            tv_btn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private OnBtnClickListener onBtnClickListener;
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
    }

    public interface OnBtnClickListener {

    }
}
