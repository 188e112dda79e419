package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/activity_we_chat_login.xml.
 */
public final class ActivityWeChatLoginBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivClose;
    public final TextView btnWeChatLogin;
    public final TextView tvPhoneLogin;
    public final CheckBox cbAgreement;
    public final TextView tvPrivacyProtocol;

    private ActivityWeChatLoginBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivClose = rootView.findViewById(R.id.ivClose);
        btnWeChatLogin = rootView.findViewById(R.id.btnWeChatLogin);
        tvPhoneLogin = rootView.findViewById(R.id.tvPhoneLogin);
        cbAgreement = rootView.findViewById(R.id.cbAgreement);
        tvPrivacyProtocol = rootView.findViewById(R.id.tvPrivacyProtocol);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityWeChatLoginBinding inflate(LayoutInflater inflater) {
        return new ActivityWeChatLoginBinding((LinearLayout) inflater.inflate(R.layout.activity_we_chat_login, null, false));
    }
}
