// Stand-in for the mPaaS scan SDK's view ids (Ant mPaaS repository only, not served): the views
// of layout view_scan.
package com.mpaas.qr;

public final class QrIds {
    public static final int tip_tv = R.id.tip_tv;
    public static final int finder_view = R.id.finder_view;
    public static final int ray_view = R.id.ray_view;

    private QrIds() {
    }
}
