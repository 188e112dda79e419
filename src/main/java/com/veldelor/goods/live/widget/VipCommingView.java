/*
 * A banner that welcomes high-level VIP users by sliding their level badge and name across the
 * screen from right to left. showTips keeps only messages whose vip level passes
 * VipLevelUtils.isHighLevel, shows the last one, and queues later arrivals while a slide runs.
 * When a slide ends, the view hides itself and passes the whole queue back to showTips, so each
 * pass shows only the newest queued VIP and drops the rest. animating is the busy flag shared by
 * showTips, the animator listener and reset.
 */
package com.veldelor.goods.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.live.message.VipLevelUtils;
import com.veldelor.goods.live.msgbean.MMessageObject;
import com.veldelor.goods.live.msgbean.MessageTipBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VipCommingView extends FrameLayout {
    private TextView nameView;

    private VipLevelView levelView;

    /**
     * Set before a slide starts and cleared in the end callback; while it is true, showTips only
     * queues.
     */
    private boolean animating = false;

    private List<MMessageObject> pendingMessages = new ArrayList<>();

    private int maxNameLength = 11;

    private int screenWidth;

    private ObjectAnimator slideAnimator;

    public VipCommingView(Context context) {
        this(context, null);
    }

    public VipCommingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipCommingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Returns null for an empty input. Otherwise it returns a new list, possibly empty, of the
     * messages whose body, read as a MessageTipBean, has a vip level that VipLevelUtils counts as
     * high.
     */
    private List<MMessageObject> filterVipMessages(List<MMessageObject> messages) {
        if (ListUtils.isEmpty(messages)) {
            return null;
        }
        List<MMessageObject> vipMessages = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            MMessageObject mMessageObject = messages.get(i);
            MessageTipBean tipBody = (MessageTipBean) mMessageObject.getMessageBody();
            int vipLevel = tipBody.getVipLevel();
            if (VipLevelUtils.isHighLevel(vipLevel)) {
                vipMessages.add(mMessageObject);
            }
        }
        return vipMessages;
    }

    /**
     * Uses the same wording and span as the normal welcome tip: bold from index 2 to length minus
     * 5 covers the masked nickname with a space on each side.
     */
    private SpannableStringBuilder buildTipText(String nickname) {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        nickname = NormalCommingView.maskNickname(nickname);
        strBuilder.append("欢迎 ");
        strBuilder.append(nickname);
        strBuilder.append(" 进入直播间");
        strBuilder.setSpan(new StyleSpan(Typeface.BOLD), 2, strBuilder.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return strBuilder;
    }

    private void initView(Context context) {
        // The screen's short side is the x offset the slide starts from.
        screenWidth = ScreenUtils.getScreenShortSide(context);
        levelView = new VipLevelView(context);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        nameView.setTextSize(12);
        nameView.setTextColor(0xFF333333);
        LayoutParams nameLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameLP.leftMargin = AndroidUtil.dpToPxInt(context, 4);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(levelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        content.addView(nameView, nameLP);
        int padding = AndroidUtil.dpToPxInt(context, 10);
        content.setPadding(padding, 0, padding, 0);
        // FrameLayout children stack in the order they are added: the background image sits under
        // the badge-and-name row, and the last image is drawn over both, each at full width.
        ImageView bg = new ImageView(context);
        bg.setBackgroundResource(2131231061);
        addView(bg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        ImageView light = new ImageView(context);
        light.setBackgroundResource(2131231060);
        addView(light, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showTips(List<MMessageObject> messages) {
        List<MMessageObject> vipMessages = filterVipMessages(messages);
        if (ListUtils.isEmpty(vipMessages)) {
            return;
        }
        MMessageObject mMessageObject = vipMessages.get(vipMessages.size() - 1);
        if (animating) {
            pendingMessages.add(mMessageObject);
            return;
        }
        animating = true;
        MessageTipBean tipBean = (MessageTipBean) mMessageObject.getMessageBody();
        levelView.setUserLevel(tipBean.getVipLevel());
        nameView.setText(buildTipText(tipBean.getNickName()));

        invalidate();
        // Measuring with unspecified specs gives the banner's natural width for the new name. The
        // slide can then run from screenWidth to minus that width, ending once the banner has
        // fully passed the left edge.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measuredWidth = getMeasuredWidth();
        // The animator and its listener are built once; later tips only replace the range to fit
        // the new width.
        if (slideAnimator != null) {
            slideAnimator.setFloatValues(screenWidth, -measuredWidth);
            slideAnimator.start();
            return;
        }

        slideAnimator = ObjectAnimator.ofFloat(this, "translationX", screenWidth, -measuredWidth);
        // The whole crossing takes 8000 ms. For example, a 1080 px start and a 400 px wide banner
        // travel 1480 px, about 185 px per second.
        slideAnimator.setDuration(8000);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clearAnimation();
                setVisibility(INVISIBLE);
                animating = false;
                // The queue is handed over and replaced before showTips is called. If it is empty
                // or holds no VIP, showTips returns and the view stays hidden and idle.
                final List<MMessageObject> tips = pendingMessages;
                pendingMessages = new ArrayList<>();
                showTips(tips);
            }
        });
        slideAnimator.start();
    }

    public void reset() {
        setVisibility(INVISIBLE);
        // The queue is cleared before cancel because cancelling still runs onAnimationEnd, which
        // hands the queue to showTips; with the queue empty, nothing restarts.
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        animating=false;
    }
}
