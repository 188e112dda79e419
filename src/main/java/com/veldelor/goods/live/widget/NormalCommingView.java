/*
 * A tip bar that slides in from the left to show a welcome, buying or follow message, holds it,
 * then slides back out. state tracks the cycle: 0 hidden, 1 sliding in, 2 shown, 3 sliding out.
 * Handler message 0 is a 1500 ms hold timer; when it fires, handleMessage either shows the newest
 * queued message or starts the exit. Messages that arrive while a slide runs or a hold is pending
 * are queued, and only the last entry of the queue is ever shown.
 */
package com.veldelor.goods.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.live.msgbean.MMessageObject;
import com.veldelor.goods.live.msgbean.MessageTipBean;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class NormalCommingView extends LinearLayout implements Handler.Callback {
    private TextView tipText, secondaryView, tertiaryView;

    private int state = 0;

    private List<MMessageObject> pendingMessages = new ArrayList<>();

    private ObjectAnimator slideAnimator;

    private final Handler handler = new Handler(this);

    /**
     * Set by reset so that an animation end arriving afterwards schedules no new hold; the next
     * showTips clears it.
     */
    private boolean stopped;

    public NormalCommingView(Context context) {
        this(context, null);
    }

    public NormalCommingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalCommingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Names longer than 11 characters keep their first 4 and last 4 characters. For example, the
     * 12-character "abcdefghijkl" becomes "abcd...ijkl"; null, empty and names of up to 11
     * characters are returned unchanged.
     */
    public static String maskNickname(String nickname) {
        if (!TextUtils.isEmpty(nickname) && nickname.length()>11) {
            nickname = nickname.substring(0, 4) + "..." + nickname.substring(nickname.length() - 4);
        }
        return nickname;
    }

    private SpannableStringBuilder buildTipText(int type, String nickname) {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        nickname = maskNickname(nickname);
        if (type == 0) {
            strBuilder.append("欢迎 ");
            strBuilder.append(nickname);
            strBuilder.append(" 进入直播间");
            // The bold span starts at the space after the 3-character prefix and ends 5 before the
            // end, so it covers the nickname with one space on each side. With a 3-character
            // nickname the text is 12 characters long and the span runs from 2 to 7.
            strBuilder.setSpan(new StyleSpan(Typeface.BOLD), 2, strBuilder.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (type == 1) {
            strBuilder.append(nickname);
            strBuilder.append(" 正在购买");
            // The span runs from 0 to the length minus the 4 suffix letters, covering the nickname
            // and its trailing space; the type 2 span works the same way with its 5 letters.
            strBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, strBuilder.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if (type==2){
            strBuilder.append(nickname);
            strBuilder.append(" 关注了主播");
            strBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, strBuilder.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return strBuilder;
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        View contentView = View.inflate(context, R.layout.live_normal_comming, null);
        tipText = contentView.findViewById(R.id.tv_tip);
        secondaryView = contentView.findViewById(R.id.tv_tip_secondary);
        tertiaryView = contentView.findViewById(R.id.tv_tip_tertiary);
        tipText.setTextColor(Color.WHITE);
        secondaryView.setTextColor(Color.WHITE);
        tertiaryView.setTextColor(Color.WHITE);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void showTips(List<MMessageObject> messages) {
        if (ListUtils.isEmpty(messages)) {
            return;
        }
        stopped = false;
        // Only the last message of the batch is used; earlier ones in the same list are not shown.
        MMessageObject mMessageObject = messages.get(messages.size() - 1);

        // A queued hold timer counts as busy too, so a message arriving in the shown phase waits
        // for the timer instead of cutting the hold short.
        if (state == 1 || state == 3 || handler.hasMessages(0)) {
            pendingMessages.add(mMessageObject);
            return;
        }

        secondaryView.setVisibility(View.GONE);
        tertiaryView.setVisibility(View.GONE);

        MessageTipBean tipBean = (MessageTipBean) mMessageObject.getMessageBody();
        // Tip type 3 is rendered with text form 2; any other type keeps the previous background
        // and text.
        if (tipBean.getTipsType()==0) {
            setBackgroundResource(2131231090);
            tipText.setText(buildTipText(0, tipBean.getNickName()));
        }else if(tipBean.getTipsType()==1){
            setBackgroundResource(2131231082);
            tipText.setText(buildTipText(1,tipBean.getNickName()));
        }else if(tipBean.getTipsType()==3){
            setBackgroundResource(2131231090);
            tipText.setText(buildTipText(2,tipBean.getNickName()));
        }
        // A visible bar is already in its shown phase, so the text is swapped in place and the
        // hold timer restarts without a new slide.
        if (getVisibility() == VISIBLE) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1500);
        } else {
            state = 1;
            invalidate();
            // Measuring with unspecified specs gives the natural width of the new text before
            // layout. That width sets how far off screen the slide starts.
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int leftMargin = 0;
            // The cast fails when the parent's params are not LinearLayout params, and the margin
            // then counts as 0. For example, a 12 px margin and a 300 px width start the slide at
            // -312.
            try {
                leftMargin = ((LinearLayout.LayoutParams) getLayoutParams()).leftMargin;
            } catch (Exception ignore) {
            }
            int measuredWidth = leftMargin + getMeasuredWidth();
            // The animator and its listener are built once; later slides only replace the start
            // value to fit the new width.
            if (slideAnimator != null) {
                slideAnimator.setFloatValues(-measuredWidth, 0);
                slideAnimator.start();
                return;
            }
            slideAnimator = ObjectAnimator.ofFloat(this, "translationX", -measuredWidth, 0);
            slideAnimator.setDuration(1500);
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end of a slide-in moves to state 2. The end of the reverse, or any other
                    // case, moves to 0 and hides the bar. A hold is scheduled either way, so after
                    // an exit the next tick can still pick up queued messages.
                    state = (state == 1) ? 2 : 0;
                    if (state == 0) {
                        setVisibility(INVISIBLE);
                    }
                    handler.removeMessages(0);
                    if (!stopped) {
                        handler.sendEmptyMessageDelayed(0, 1500);
                    }
                }
            });
            slideAnimator.start();
        }
    }

    public void reset() {
        // stopped is set before cancel because cancelling still delivers onAnimationEnd, which
        // would otherwise schedule a new hold; state is forced to 0 after that callback.
        stopped = true;
        setVisibility(INVISIBLE);
        handler.removeMessages(0);
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        state = 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With nothing queued, a shown bar starts its exit by reversing the slide back to its
        // off-screen start.
        if (ListUtils.isEmpty(pendingMessages)) {
            if (state == 2) {
                state = 3;
                slideAnimator.reverse();
            } else {
                state = 0;
                setVisibility(INVISIBLE);
            }
        } else {
            // The queue is swapped for a new list before showTips, which reads only the last
            // entry. The message now being handled has left the Handler queue, so showTips does
            // not treat the bar as busy.
            final List<MMessageObject> list = pendingMessages;
            pendingMessages = new ArrayList<>();
            showTips(list);
        }
        return false;
    }
}
