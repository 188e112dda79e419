package privacy;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.util.WebRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the "I have read and agree to ..." line under a login form: each agreement name opens its
 * page in the app's web screen.
 */
public class PrivacyProtocolHelper {

    /** One agreement: the name shown and the page it opens. */
    public static class Protocol {
        public final String name;
        public final String url;

        public Protocol(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    /** The user agreement and the privacy policy. */
    public static List<Protocol> loginProtocols() {
        List<Protocol> protocols = new ArrayList<>();
        protocols.add(new Protocol("《用户协议》", WebUrls.userAgreementUrl));
        protocols.add(new Protocol("《隐私政策》", WebUrls.getPrivacyUrl()));
        return protocols;
    }

    public static void bind(Activity activity, TextView textView) {
        new PrivacyProtocolHelper().setup(activity, textView, loginProtocols());
    }

    public void setup(final Activity activity, TextView textView, List<Protocol> protocols) {
        SpannableStringBuilder text = new SpannableStringBuilder(activity.getString(R.string.privacy_protocol_prefix));
        for (final Protocol protocol : protocols) {
            int start = text.length();
            text.append(protocol.name);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebRouter.INSTANCE.openWebPage(activity, protocol.url, protocol.name);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xFF457F7C);
                    ds.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
