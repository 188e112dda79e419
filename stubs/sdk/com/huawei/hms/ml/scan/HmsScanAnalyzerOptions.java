// Stand-in for HMS Scan Kit's HmsScanAnalyzerOptions.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public final int scanTypes;
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(Creator c) {
        scanTypes = c.scanTypes;
        photoMode = c.photoMode;
    }

    public static class Creator {
        private int scanTypes = HmsScanBase.ALL_SCAN_TYPE;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... more) {
            scanTypes = type;
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(this);
        }
    }
}
