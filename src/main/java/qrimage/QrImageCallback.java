package qrimage;

import cn.bingoogolapple.qrcode.core.ScanResult;

/**
 * Told what QrImageDecoder read from a picture.
 */
public interface QrImageCallback {
    void onQcrImgResult(ScanResult qrResult);
}
