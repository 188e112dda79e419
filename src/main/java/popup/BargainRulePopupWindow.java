package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.util.DensityUtils;

/**
 * The bargain rules sheet of the bargain list: shown at the bottom over the anchor view, with the
 * expire and lock hours from the config. A tap anywhere closes it.
 */
public class BargainRulePopupWindow extends PopupWindow {

    private final View anchor;

    public BargainRulePopupWindow(Activity activity, View anchor) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchor;
        int pad = DensityUtils.dp2px(activity.getApplicationContext(), 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(activity);
        title.setText("议价规则");
        title.setTextSize(16);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        String expire = AppConfig.baseConfig == null ? null : AppConfig.baseConfig.getBargainExpire();
        if (TextUtils.isEmpty(expire)) {
            expire = "72";
        }
        String lockHour = AppConfig.baseConfig == null ? null : AppConfig.baseConfig.getBargainLockHour();
        TextView body = new TextView(activity);
        body.setTextSize(13);
        body.setTextColor(0xff666666);
        body.setPadding(0, pad / 2, 0, 0);
        StringBuilder sb = new StringBuilder();
        sb.append("1. 卖家需在 ").append(expire).append(" 小时内处理议价，超时自动取消，钱款原路退回。\n");
        if (!TextUtils.isEmpty(lockHour)) {
            sb.append("2. 卖家同意议价后，价格将为您保留 ").append(lockHour).append(" 小时。");
        }
        body.setText(sb.toString().trim());
        root.addView(body);

        root.setOnClickListener(v -> dismiss());
        setContentView(root);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void show() {
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }
}
