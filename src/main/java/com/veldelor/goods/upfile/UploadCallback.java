/*
 * Callback for an upload: onSuccess receives a URL string and onFailure an error message.
 */
package com.veldelor.goods.upfile;

public interface UploadCallback {
    void onSuccess(String url);
    void onFailure(String errorMsg);
}
