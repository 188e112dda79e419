/*
 * Shows a full-screen guide overlay that cannot be cancelled. The caller chooses the layout. The
 * overlay closes when its root view is tapped. On dismissal it updates guide flags in UserPrefs,
 * depending on the fragment tag it was shown under. The layout id is also stored in the arguments
 * Bundle, so it survives the fragment being recreated.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldelor.goods.R;
import com.veldelor.goods.app.UserPrefs;

public class UserHomeGuideDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set directly by newInstance and reloaded from the arguments in onCreate, because a recreated
     * fragment has only its Bundle to go on.
     */
    private int layoutId;

    public static UserHomeGuideDialog newInstance(@LayoutRes int layoutId) {
        UserHomeGuideDialog dialog = new UserHomeGuideDialog();
        dialog.layoutId = layoutId;
        Bundle args = new Bundle();
        args.putInt("layout_id", layoutId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Keeps the current field value when the key is absent.
            layoutId = getArguments().getInt("layout_id", layoutId);
        }
        // Back presses and outside taps cannot close the overlay; only the click handler on
        // fl_root dismisses it.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain a view with id fl_root, otherwise findViewById returns
        // null and the next line throws.
        View v = inflater.inflate(layoutId, container);
        v.findViewById(R.id.fl_root).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_root:
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String tag = getTag();
        // The sell guide flag moves from "1" to "2" only when it currently holds "1". The mine
        // guide flag is set to "0" on every dismissal under its tag.
        if (TextUtils.equals("dialog_sell_guide", tag) && TextUtils.equals(UserPrefs.getCommonString(getContext(), "KEY_SELL_GUIDE"), "1")) {
            UserPrefs.putCommonString(getContext(), "KEY_SELL_GUIDE", "2");
        }
        if (TextUtils.equals("dialog_mine_guide", tag)) {
            UserPrefs.putCommonString(getContext(), "KEY_MINE_GUIDE", "0");
        }
        // The preference writes happen before the base dismissal handling.
        super.onDismiss(dialog);
    }
}
