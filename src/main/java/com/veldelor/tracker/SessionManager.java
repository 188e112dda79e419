/*
 * Holds the current tracking Session, creating it on first request and replacing it on sign-in or
 * sign-off. Each new session is stamped with its start time, app version, device id, OS version,
 * channel and user id, and is written to the database. The database write also happens whenever
 * the session is ended. Every getSession call also starts a log upload for the current session.
 */
package com.veldelor.tracker;

import android.content.Context;

import com.veldelor.tracker.bean.Session;
import com.veldelor.tracker.db.TrackerDBHelper;
import com.veldelor.tracker.log.TrackerLog;
import com.veldelor.tracker.net.FileUtil;

public class SessionManager {

    private Session session;

    private Context context;

    private UploadLogs uploadLogs;

    public SessionManager(Context context) {
        this.context = context;
        uploadLogs = new UploadLogs(context);
    }

    public Session getSession(long userId) {
        // An existing session is returned unchanged, so the userId argument matters only when a
        // session is first created.
        if (session != null) {
            TrackerLog.i("session:" + session.getSessionId());
            updateLogs();
            return session;
        }
        session = createNewSession(userId);
        saveSession();
        TrackerLog.i("new session:" + session.getSessionId());
        updateLogs();
        return session;
    }

    public Session changeSession(long userId) {
        // The old session gets its end time and is saved before being replaced, so both end up
        // stored.
        updateSessionEndTime();
        session = createNewSession(userId);
        saveSession();
        TrackerLog.i("change session:" + session.getSessionId());
        return session;
    }

    private Session createNewSession(long userId) {
        Session s = new Session();
        s.setStartTime(System.currentTimeMillis());
        s.setSessionId(generateSessionId());
        s.setAppVersion(TrackerUtils.getVersionName(context));
        s.setDeviceId(TrackerUtils.getDeviceId(context));
        s.setOs(TrackerUtils.getSystemVersion());
        s.setChannel(TrackerUtils.getChannel(context));
        s.setUid(userId);
        return s;
    }

    private String generateSessionId() {
        // The MD5 of the unique code joined with the current milliseconds, so calls made in
        // different milliseconds get different ids.
        return FileUtil.MD5(TrackerUtils.getUniqueCode(context) + System.currentTimeMillis());
    }

    public void updateSessionEndTime() {
        if (session != null) {
            session.setEndTime(System.currentTimeMillis());
        }
        // Safe to call with no session: saveSession then returns without writing.
        saveSession();
    }

    private void saveSession() {
        if (session == null) return;
        TrackerDBHelper.insertOrReplaceSession(context, session);
    }

    private void updateLogs() {
        if (uploadLogs != null) {
            uploadLogs.uploadLogs(context, session);
        }
    }
}
