// Stand-in for the mPaaS scan SDK's layout ids (Ant mPaaS repository only, not served).
package com.mpaas.qr;

public final class QrLayouts {
    public static final int view_scan = R.layout.view_scan;

    private QrLayouts() {
    }
}
