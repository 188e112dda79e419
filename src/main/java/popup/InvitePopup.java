package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DensityUtils;

/**
 * The small bubble under a header share icon that invites the user to share; flag names the
 * screen that shows it (2, 3 home page, 4 valuation). A tap closes it.
 */
public class InvitePopup extends PopupWindow {

    private final int flag;

    public InvitePopup(Activity activity, int flag) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.flag = flag;
        TextView tv = new TextView(activity);
        int pad = DensityUtils.dp2px(activity.getApplicationContext(), 8);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xffffffff);
        tv.setBackgroundColor(0xcc000000);
        tv.setText(R.string.invite_popup_tip);
        tv.setOnClickListener(v -> dismiss());
        setContentView(tv);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public int getFlag() {
        return flag;
    }
}
