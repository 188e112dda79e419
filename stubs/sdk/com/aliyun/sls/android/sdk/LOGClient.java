// Stand-in for the Aliyun SLS Android SDK's LOGClient. Nothing is sent over the network: the
// posted log groups are kept in memory (the newest 100) and the callback hears success.
package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class LOGClient {
    private static final int KEEP = 100;
    private final String endpoint;
    private final Deque<LogGroup> posted = new ArrayDeque<>();

    public LOGClient(Context context, String endpoint, PlainTextAKSKCredentialProvider credentials, ClientConfiguration config) {
        this.endpoint = endpoint;
    }

    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        if (request == null || request.mLogGroup == null) throw new LogException("no log group");
        synchronized (posted) {
            if (posted.size() >= KEEP) posted.removeFirst();
            posted.addLast(request.mLogGroup);
        }
        if (callback != null) callback.onSuccess(request, new PostLogResult());
    }

    public List<LogGroup> getPostedLogGroups() {
        synchronized (posted) {
            return new ArrayList<>(posted);
        }
    }
}
