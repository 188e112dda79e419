// Stand-in for the Sobot chat SDK (com.sobot.chat:sobotsdk, not served): link taps in the chat window.
package com.sobot.chat.listener;

public interface HyperlinkListener {
    void onUrlClick(String url);

    void onEmailClick(String email);

    void onPhoneClick(String phone);
}
