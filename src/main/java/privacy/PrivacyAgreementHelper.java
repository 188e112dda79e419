package privacy;

import android.app.Activity;
import android.widget.Toast;

import com.veldelor.goods.R;

/**
 * Reminds the user that the user agreement and privacy policy must be accepted before logging in.
 */
public class PrivacyAgreementHelper {

    public static final PrivacyAgreementHelper INSTANCE = new PrivacyAgreementHelper();

    private PrivacyAgreementHelper() {
    }

    public void remindAgreement(Activity activity) {
        Toast.makeText(activity, R.string.privacy_agreement_remind, Toast.LENGTH_SHORT).show();
    }
}
