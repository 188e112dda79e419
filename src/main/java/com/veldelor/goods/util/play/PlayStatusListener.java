package com.veldelor.goods.util.play;

/**
 * Told how a payment started from AppPlayFragment goes: started, paid, failed, given up in the
 * confirm dialog, the pay countdown ran out, or the split-pay dialog was closed.
 */
public interface PlayStatusListener {

    void onPayStart();

    void onPaySuccess();

    void onPayFail();

    void onGiveUp();

    void onCountdownEnd();

    void onDismiss();
}
