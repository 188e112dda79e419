// Stand-in for the mPaaS scan SDK's styleable "scan" (Ant mPaaS repository only, not served):
// the attributes FinderView reads.
package com.mpaas.qr;

public final class QrStyleable {
    public static final int[] scan = R.styleable.scan;
    public static final int scan_shadowColor = R.styleable.scan_shadowColor;

    private QrStyleable() {
    }
}
