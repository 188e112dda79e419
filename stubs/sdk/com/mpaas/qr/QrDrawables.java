// Stand-in for the mPaaS scan SDK's drawable ids (Ant mPaaS repository only, not served): the
// scan window's corner bitmaps and the scan line, from this project's res.
package com.mpaas.qr;

public final class QrDrawables {
    public static final int scan_window_corner_left_top = R.drawable.scan_window_corner_left_top;
    public static final int scan_window_corner_right_top = R.drawable.scan_window_corner_right_top;
    public static final int scan_window_corner_left_bottom = R.drawable.scan_window_corner_left_bottom;
    public static final int scan_window_corner_right_bottom = R.drawable.scan_window_corner_right_bottom;
    public static final int my_scan_ray = R.drawable.my_scan_ray;

    private QrDrawables() {
    }
}
