// Stand-in for BGAQRCode's scan result (cn.bingoogolapple:bga-qrcode-zxing, not served by any registry).
package cn.bingoogolapple.qrcode.core;

/** The text read from a code, or null when nothing was found. */
public class ScanResult {
    public final String result;

    public ScanResult(String result) {
        this.result = result;
    }
}
