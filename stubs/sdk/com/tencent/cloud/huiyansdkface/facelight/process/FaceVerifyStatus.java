/* Stand-in for the Tencent Cloud face verification SDK (huiyansdkface, vendor AAR, not served): only what the app calls. */
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    /** Verification modes; the app always asks for GRADE. */
    public enum Mode {
        GRADE
    }
}
