/*
 * Uploads stored tracking sessions to TrackerConfig.UPLOAD_LOGS_URL and removes the uploaded data
 * from the database once the server accepts it. uploadLogs decides from network state and elapsed
 * time whether to start. A background task then loads up to UPLOAD_SESSION_MAX_COUNT sessions,
 * records the values returned by queryPages and queryEvents, and schedules the HTTP post. The
 * request body reuses a device header built once per instance, with the session list put under
 * "sessions".
 */
package com.veldelor.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.veldelor.tracker.bean.Session;
import com.veldelor.tracker.db.TrackerDBHelper;
import com.veldelor.tracker.log.TrackerLog;
import com.veldelor.tracker.net.FileUtil;
import com.veldelor.tracker.net.HttpClient;
import com.veldelor.tracker.net.Request;
import com.veldelor.tracker.task.Task;
import com.veldelor.tracker.task.TaskSchedule;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadLogs {
    private HttpClient httpClient;
    /**
     * Built on the first upload and reused afterwards; each upload's put of "sessions" replaces
     * the list from the previous upload.
     */
    private JSONObject bodyJObject = null;
    /**
     * 0 means no upload has been attempted since construction.
     */
    private long last_upload_time;

    public UploadLogs(Context context) {
        this.httpClient = new HttpClient(context);
    }

    /**
     * The first call after construction starts an upload whenever the network is up. Later calls
     * start one only when UPDATE_INTERVAL is on and more than UPDATE_INTERVAL_TIME has passed
     * since the last attempt. The timestamp moves when an attempt starts, not when it succeeds, so
     * a failed post also waits a full interval. Calls while offline do nothing and leave the
     * timestamp unchanged.
     */
    void uploadLogs(final Context context, final Session session) {
        if (!TrackerUtils.netConnected(context)) {
            TrackerLog.e("网络不可用");
            return;
        }
        if (last_upload_time == 0) {
            last_upload_time = System.currentTimeMillis();
            handler(context, true, session);
        } else {
            if (TrackerConfig.UPDATE_INTERVAL) {
                if ((System.currentTimeMillis() - last_upload_time) > TrackerConfig.UPDATE_INTERVAL_TIME) {
                    last_upload_time = System.currentTimeMillis();
                    handler(context, false, session);
                }
            }
        }
    }

    private void handler(final Context context, final boolean isFirst, final Session session) {
        TaskSchedule.executeTask(new Task() {
            @Override
            protected void schedule() {
                doHandler(context, isFirst, session);
            }
        });
    }

    /**
     * Returns without scheduling when the query gives null or no sessions. Truncation keeps the
     * first UPLOAD_SESSION_MAX_COUNT sessions in query order, and the page and event queries run
     * on that subset only.
     */
    private void doHandler(final Context context, boolean isFirst, final Session session) {
        final List<Session> handleSessions = TrackerDBHelper.querySessions(context, null);
        if (handleSessions == null || handleSessions.size() == 0) {
            return;
        }
        List<Session> uploadSessions = handleSessions;
        if (handleSessions.size() > TrackerConfig.UPLOAD_SESSION_MAX_COUNT) {
            // subList returns a view of handleSessions, so that list must not change structurally
            // while the upload is pending.
            uploadSessions = uploadSessions.subList(0, TrackerConfig.UPLOAD_SESSION_MAX_COUNT);
        }
        final long maxPageId = TrackerDBHelper.queryPages(context, uploadSessions);
        final long maxEventId = TrackerDBHelper.queryEvents(context, uploadSessions);
        final List<Session> sessions = uploadSessions;
        TrackerLog.i(isFirst ? "app start first upload logs" : "upload logs");
        TaskSchedule.scheduleTask(new Task() {
            @Override
            protected void schedule() {
                doHttp(context, session, sessions, maxPageId, maxEventId);
            }
        });
    }

    /**
     * A JSON error abandons the upload and deletes nothing. Only an OK response queues the cleanup
     * task; a failed or throwing post leaves the data in place for the next attempt.
     */
    private void doHttp(final Context context, final Session session, final List<Session> sessions, final long maxPageId, final long maxEventId) {
        String content = null;
        try {
            JSONObject jsonObject = getUploadJsonObject(context);
            JSONArray jsonArray = JsonUtil.Session2JArr(sessions);
            jsonObject.put("sessions", jsonArray);
            content = jsonObject.toString();
            TrackerLog.i("request:" + content);
        } catch (JSONException e) {
            TrackerLog.e("数据组装出错", e);
            return;
        }
        try {
            Request request = new Request(TrackerConfig.UPLOAD_LOGS_URL, content);
            if (httpClient.post(request).isOk()) {
                TaskSchedule.executeTask(new Task() {
                    @Override
                    protected void schedule() {
                        clearHandledData(context, session, sessions, maxPageId, maxEventId);
                    }
                });
                TrackerLog.i("数据发送成功");
            } else {
                TrackerLog.e("数据请求失败");
            }
        } catch (Exception e) {
            TrackerLog.e("上传失败", e);
        }
    }

    /**
     * Passes the current session's ID to deleteSessions together with the uploaded list, then
     * deletes pages and events using the values recorded before the post.
     */
    private void clearHandledData(Context context, Session session, List<Session> sessions, long maxPageId, long maxEventId) {
        TrackerDBHelper.deleteSessions(context, sessions, session.getSessionId());
        TrackerDBHelper.deletePages(context, maxPageId);
        TrackerDBHelper.deleteEvents(context, maxEventId);
    }

    private JSONObject getUploadJsonObject(Context context) {
        if (this.bodyJObject != null) {
            return this.bodyJObject;
        }
        this.bodyJObject = new JSONObject();
        try {
            final String deviceId = getDeviceId(context);
            this.bodyJObject.put("deviceId", deviceId);
            this.bodyJObject.put("deviceName", TrackerUtils.getCarrier() + "|" + TrackerUtils.getDeviceModel());
            this.bodyJObject.put("appPlatform", "Android");
            this.bodyJObject.put("platformType", TrackerUtils.getPhoneOrTable(context));
            String[] columns = TrackerUtils.getLocalInfo(context);
            this.bodyJObject.put("local", columns[0] + "|" + columns[1]);
            this.bodyJObject.put("resolution", TrackerUtils.getDisplayPix(context));
            this.bodyJObject.put("network", TrackerUtils.getNetworkDetail(context));
        } catch (Exception e) {
            TrackerLog.e("数据组装出错", e);
        }
        return this.bodyJObject;
    }

    /**
     * Returns the stored device ID. On first use it hashes getUniqueCode's result with
     * FileUtil.MD5 and saves it, so later uploads send the same value.
     */
    private String getDeviceId(Context context) {
        String deviceId = TrackerSharePreference.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            String deviceCode = TrackerUtils.getUniqueCode(context);
            deviceId = FileUtil.MD5(deviceCode);
            TrackerSharePreference.saveDeviceId(context, deviceId);
        }
        return deviceId;
    }
}
