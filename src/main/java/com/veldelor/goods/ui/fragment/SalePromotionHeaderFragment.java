/*
 * Renders a promotion header: the marketing description and, when the promotion has one, a live
 * countdown. setTitleAndCountDown reads the SalesPromotionResultBean, shows or hides the countdown
 * row, and starts a CountDownListenerTimer. The timer ticks once a second into the shared
 * listener, which formats the remaining time and highlights its digits. When the timer ends, the
 * listener updates the bean and rebuilds the header. At most one timer feeds the listener, because
 * any previous one is released first and again on detach.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SalesPromotionResultBean;
import com.veldelor.goods.ui.widget.countdown.CountDownListenerTimer;

public class SalePromotionHeaderFragment extends BaseFragment {

    private TextView tv_promotion_text;
    private LinearLayout ll_count_down;
    private ImageView iv_count_down_icon;
    private TextView tv_count_down_text;

    private CountDownListenerTimer customCountDownTimer;
    /**
     * Countdown length in seconds as given by the bean; it is multiplied by 1000 for the timer.
     */
    private long countDownTime;
    /**
     * Prefix placed before the formatted time; its length is where highlighting starts.
     */
    private String countDownText;


    private SalesPromotionResultBean promotionResult;
    private CountDownListenerTimer.TickListener countDownListener = new CountDownListenerTimer.TickListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Any exception while formatting is swallowed, and the previous text stays.
            try {
                // Splits the remaining time into days, hours, minutes and seconds. For 90061000 ms
                // that is 90061 s, which gives 1 day, 1 hour, 1 minute and 1 second.
                long seconds = millisUntilFinished / 1000;
                long days = seconds / (24 * 60 * 60);
                long hours = (seconds % (24 * 60 * 60)) / (60 * 60);
                long minutes = ((seconds % (24 * 60 * 60)) % (60 * 60)) / 60;
                long second = ((seconds % (24 * 60 * 60)) % (60 * 60)) % 60;
                StringBuilder text = new StringBuilder(50);
                text.append(countDownText);
                // Days appear only when at least one day remains, as the number followed by a
                // space, the day character and a space.
                if (days > 0) {
                    text.append(days);
                    text.append(" ");
                    text.append("天");
                    text.append(" ");
                }
                // Hours, minutes and seconds are zero-padded to two digits, so the example ends in
                // 01:01:01.
                text.append(hours < 10 ? "0" + hours : String.valueOf(hours));
                text.append(minutes < 10 ? ":0" + minutes : ":" + minutes);
                text.append(second < 10 ? ":0" + second : ":" + second);

                SpannableString span = new SpannableString(text.toString());
                int start = countDownText.length();
                if (days > 0) {
                    // Only the day digits are colored and bold, for example the single character
                    // "1" in the example.
                    int end = start + String.valueOf(days).length();
                    span.setSpan(new ForegroundColorSpan(0xFFFF7469), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    start = end;
                }
                // Skips the three characters of space, day character and space, so the day label
                // stays plain. Everything from there to the end, the HH:MM:SS part, is colored and
                // bold.
                start = days > 0 ? start+3:start;
                int end = text.length();
                span.setSpan(new ForegroundColorSpan(0xFFFF7469), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tv_count_down_text.setText(span);
            } catch (Exception ex) {
            }
        }

        @Override
        public void onFinish() {
            if (promotionResult != null) {
                // Passes the finished length to the bean and rebuilds the header. The rebuild
                // starts a new timer if the bean then reports a positive countdown.
                promotionResult.updateNowTime(countDownTime);
                setTitleAndCountDown(promotionResult);
            }
        }
    };


    public static SalePromotionHeaderFragment newInstance(SalesPromotionResultBean promotionResult) {
        SalePromotionHeaderFragment fragment = new SalePromotionHeaderFragment();
        fragment.promotionResult = promotionResult;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sale_promotion_header_layout;
    }

    @Override
    public void initView() {
        super.initView();
        tv_promotion_text = (TextView) findView(R.id.tv_promotion_text);
        ll_count_down = (LinearLayout) findView(R.id.ll_count_down);
        iv_count_down_icon = (ImageView) findView(R.id.img_gotoTask);
        tv_count_down_text = (TextView) findView(R.id.tv_count_down_text);

        setTitleAndCountDown(promotionResult);
    }

    public void updateData(SalesPromotionResultBean promotionResult) {
        this.promotionResult = promotionResult;
        setTitleAndCountDown(promotionResult);
    }

    private void setTitleAndCountDown(SalesPromotionResultBean promotionResult) {
        // A null bean leaves the views unchanged.
        if (promotionResult == null)
            return;

        tv_promotion_text.setText(promotionResult.getMarketingDesc());

        if (promotionResult.hasPromotionCountDown()) {//展示倒计时
            ll_count_down.setVisibility(View.VISIBLE);

            // Releasing first keeps a single timer feeding the listener when this runs again from
            // updateData or onFinish.
            releaseCountDownTimer();

            countDownTime = promotionResult.getCountDownTime();
            countDownText = promotionResult.getCountDownPreText();
            // Shows the prefix alone until the first tick arrives.
            tv_count_down_text.setText(countDownText);

            // A zero or negative length shows only the prefix, with no icon and no timer.
            if (countDownTime > 0) {
                iv_count_down_icon.setVisibility(View.VISIBLE);

                customCountDownTimer = new CountDownListenerTimer(countDownTime * 1000, 1000);
                customCountDownTimer.setListener(countDownListener);
                customCountDownTimer.start();
            } else {
                iv_count_down_icon.setVisibility(View.GONE);
            }

        } else {//不展示倒计时
            ll_count_down.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        // Stops the ticks once the fragment leaves its activity.
        releaseCountDownTimer();
        super.onDetach();
    }


    private void releaseCountDownTimer() {
        if (customCountDownTimer != null) {
            // Removing the listener before cancel keeps a late tick or finish from touching the
            // views.
            customCountDownTimer.setListener(null);
            customCountDownTimer.cancel();
        }
    }
}
