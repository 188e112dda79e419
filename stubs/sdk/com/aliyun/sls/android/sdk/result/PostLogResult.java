// Stand-in for the Aliyun SLS Android SDK's PostLogResult.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
