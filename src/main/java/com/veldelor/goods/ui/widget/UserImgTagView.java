/*
 * Frame that inflates layout_img_tag and offers two setters: one loads the user picture from a
 * URL, the other shows or hides an auth label.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.ImageLoader2;

public class UserImgTagView extends FrameLayout {

    private ImageView userImage;
    private LinearLayout authContainer;
    private TextView authText;
    private View rootView;

    public UserImgTagView(Context context) {
        this(context, null);
    }

    public UserImgTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserImgTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent, so the layout root's own params are dropped. addView then
        // gives it FrameLayout defaults of match_parent in both directions.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_img_tag, null);
        addView(rootView);

        userImage = rootView.findViewById(R.id.img_user_image);
        authContainer = rootView.findViewById(R.id.lay_user_auth_container);
        authText = rootView.findViewById(R.id.txt_user_auth);
    }

    public void setUserAuth(String auth) {
        // Empty text hides the whole container, not just the label.
        if (TextUtils.isEmpty(auth)) {
            authContainer.setVisibility(GONE);
        } else {
            authText.setText(auth);
            authContainer.setVisibility(VISIBLE);
        }
    }

    public void setUserImage(String url) {
        if (userImage == null) return;
        // The default avatar goes in first, so an earlier picture is not shown while the new one
        // loads.
        userImage.setImageResource(R.mipmap.ic_def_avatar004);
        ImageLoader2.loadUrl(url,userImage);
    }

}
