// Stand-in for HMS Scan Kit's HmsScanFrameOptions.
package com.huawei.hms.ml.scan;

public class HmsScanFrameOptions {
    public final int scanTypes;
    public final boolean multiMode;

    private HmsScanFrameOptions(Creator c) {
        scanTypes = c.scanTypes;
        multiMode = c.multiMode;
    }

    public static class Creator {
        private int scanTypes = HmsScanBase.ALL_SCAN_TYPE;
        private boolean multiMode;

        public Creator setHmsScanTypes(int type, int... more) {
            scanTypes = type;
            return this;
        }

        public Creator setMultiMode(boolean multiMode) {
            this.multiMode = multiMode;
            return this;
        }

        public Creator setParseResult(boolean parse) {
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            return this;
        }

        public HmsScanFrameOptions create() {
            return new HmsScanFrameOptions(this);
        }
    }
}
