/*
 * Holds the octet-stream media type and the batch product-image upload address, built by appending
 * a path to AppConfig.acsUrl.
 */
package com.veldelor.goods.upfile;

import com.veldelor.goods.app.AppConfig;

import okhttp3.MediaType;

public class UploadConstants {
    public static final MediaType OCTET_STREAM_TYPE = MediaType.get("application/octet-stream");
    public static final String BATCH_UPLOAD_URL = AppConfig.acsUrl
            + "/consign/api/common/batchUploadProductImage";
}
