/*
 * A fragment with no logic of its own that inflates the fragment_no_support_tab_type layout, and
 * newInstance attaches an empty arguments bundle to it.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;

import com.veldelor.goods.R;

public class NoSupportTabTypeFragment extends BaseFragment {

    public static NoSupportTabTypeFragment newInstance() {
        Bundle args = new Bundle();
        NoSupportTabTypeFragment fragment = new NoSupportTabTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_no_support_tab_type;
    }
}
