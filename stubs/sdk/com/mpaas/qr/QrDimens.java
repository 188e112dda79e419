// Stand-in for the mPaaS scan SDK's dimension ids (Ant mPaaS repository only, not served).
package com.mpaas.qr;

public final class QrDimens {
    public static final int my_scan_window_corner_width = R.dimen.my_scan_window_corner_width;

    private QrDimens() {
    }
}
