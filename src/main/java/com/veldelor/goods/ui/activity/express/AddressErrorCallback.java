package com.veldelor.goods.ui.activity.express;

/**
 * Told by the SF and self-mail forms when the server rejects an address (result code 1400004),
 * with the server's message.
 */
public interface AddressErrorCallback {
    void onAddressErrorCall(String msg);
}
