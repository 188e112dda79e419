/*
 * Stores tracking sessions, page views and events in a local SQLite database through static
 * methods that share one lazily created helper. Each save method builds a ContentValues row and
 * runs an insert-or-replace. Each query method reads rows by column position into Session, Page or
 * Event objects. The page and event queries attach their rows to the sessions passed in and return
 * the largest row id they saw, and the matching delete method takes that id as an inclusive upper
 * bound. Save, query and delete methods log failures from their database work through TrackerLog
 * instead of throwing, and they close the database when done.
 */
package com.veldelor.tracker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.veldelor.tracker.bean.Event;
import com.veldelor.tracker.bean.Page;
import com.veldelor.tracker.bean.Session;
import com.veldelor.tracker.log.TrackerLog;

import java.util.ArrayList;
import java.util.List;

public class TrackerDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "tracker.db";
    private static final int DB_VERSION = 1;
    /**
     * Single shared helper, set by getTackerDbHelper on first use and never reset afterwards.
     */
    private static TrackerDBHelper tackerDbHelper;

    /**
     * Returns the shared helper, building it from the first context passed in; once it exists,
     * later contexts are ignored.
     */
    private static TrackerDBHelper getTackerDbHelper(Context context) {
        if (tackerDbHelper == null) {
            tackerDbHelper = new TrackerDBHelper(context);
        }
        return tackerDbHelper;
    }

    private TrackerDBHelper(Context context) {
        // Passes a null CursorFactory so default cursors are used; with DB_VERSION 1, onCreate
        // runs when the database file does not exist yet.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The "if not exists" clauses make each statement harmless when a table is already
        // present; a failure is only logged, so later reads and writes against a missing table
        // fail and are logged in turn.
        try {
            db.execSQL(TrackerTables.CREATE_SESSION_TABLE);
            db.execSQL(TrackerTables.CREATE_PAGE_TABLE);
            db.execSQL(TrackerTables.CREATE_EVENT_TABLE);
        } catch (Exception ex) {
            TrackerLog.e("创建表失败", ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * 保存 session
     */
    public static boolean insertOrReplaceSession(Context context, Session session) {
        // A null session writes nothing and reports false.
        if (session == null) return false;
        TrackerDBHelper dbHelper = getTackerDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("sessionId", session.getSessionId());
            mContentValues.put("startTime", session.getStartTime());
            mContentValues.put("endTime", session.getEndTime());
            mContentValues.put("uid", session.getUid());
            mContentValues.put("deviceId", session.getDeviceId());
            mContentValues.put("os", session.getOs());
            mContentValues.put("appVersion", session.getAppVersion());
            mContentValues.put("channel", session.getChannel());
            // Because sessionId is the primary key, replace overwrites any row with the same
            // sessionId; it returns the new row id or -1 on error, so only a positive id counts as
            // success.
            return db.replace(TrackerTables.SESSION_TABLE, null, mContentValues) > 0;
        } catch (Exception ex) {
            TrackerLog.e("保存失败", ex);
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * 查询session
     */
    public static List<Session> querySessions(Context context, String sessionId) {
        TrackerDBHelper dbHelper = getTackerDbHelper(context);
        List<Session> sessions = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // A null or empty sessionId returns all sessions; otherwise every session except that
            // one is returned, e.g. with rows A, B and C and sessionId B, the list holds A and C.
            if (TextUtils.isEmpty(sessionId)) {
                cursor = db.rawQuery(TrackerTables.SELECT_SESSIONS, null);
            } else {
                cursor = db.rawQuery(TrackerTables.SELECT_SESSIONS_WITHOUT, new String[]{sessionId});
            }
            Session session;
            while (cursor.moveToNext()) {
                session = new Session();
                // Columns are read by position, so these indexes must follow the column order of
                // CREATE_SESSION_TABLE, from 0 sessionId to 7 channel.
                session.setSessionId(cursor.getString(0));
                session.setStartTime(cursor.getLong(1));
                session.setEndTime(cursor.getLong(2));
                session.setUid(cursor.getLong(3));
                session.setDeviceId(cursor.getString(4));
                session.setOs(cursor.getString(5));
                session.setAppVersion(cursor.getString(6));
                session.setChannel(cursor.getString(7));
                sessions.add(session);
            }
        } catch (Exception ex) {
            // On failure, the sessions read before the error are still returned, so the list may
            // be partial or empty but is never null.
            TrackerLog.e("查询失败", ex);
        } finally {
            closeCursor(cursor);
            db.close();
        }
        return sessions;
    }

    /**
     * 删除sessions
     */
    public static void deleteSessions(Context context, List<Session> sessions, String sessionId) {
        TrackerDBHelper dbHelper = getTackerDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // All deletes share one transaction: if any delete throws, setTransactionSuccessful is
            // skipped and endTransaction rolls every delete back.
            db.beginTransaction();
            for (Session s : sessions) {
                // The session whose id equals sessionId is kept; TextUtils.equals also matches
                // when both values are null.
                if (TextUtils.equals(sessionId, s.getSessionId())) continue;
                db.delete(TrackerTables.SESSION_TABLE, " sessionId = ? ", new String[]{s.getSessionId()});
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            TrackerLog.e("删除失败", ex);
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 保存 page
     */
    public static boolean insertOrReplacePage(Context context, Page page) {
        if (page == null) return false;
        TrackerDBHelper dbHelper = getTackerDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("pageViewId", page.getPageViewId());
            mContentValues.put("sessionId", page.getSessionId());
            mContentValues.put("startTime", page.getStartTime());
            mContentValues.put("endTime", page.getEndTime());
            mContentValues.put("durationTime", page.getDurationTime());
            mContentValues.put("param", page.getParam());
            mContentValues.put("source", page.getSource());
            mContentValues.put("level", page.getLevel());
            // No id is supplied, so the autoincrement key gives each call a new row and replace
            // acts as a plain insert.
            return db.replace(TrackerTables.PAGE_TABLE, null, mContentValues) > 0;
        } catch (Exception ex) {
            TrackerLog.e("保存失败", ex);
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * 查询page
     */
    public static long queryPages(Context context, List<Session> sessions) {
        TrackerDBHelper dbHelper = getTackerDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Stays 0 when no page is found; since autoincrement ids start at 1, deletePages with 0
        // then removes nothing.
        long maxPageId = 0;
        Cursor cursor = null;
        Page page;
        for (Session s : sessions) {
            // The try sits inside the loop, so a failure for one session is logged and the
            // remaining sessions are still read.
            try {
                List<Page> pages = new ArrayList<>();
                cursor = db.rawQuery(TrackerTables.SELECT_PAGES, new String[]{s.getSessionId()});
                while (cursor.moveToNext()) {
                    page = new Page();
                    // Positional reads follow CREATE_PAGE_TABLE, from 0 id to 8 level.
                    page.setId(cursor.getLong(0));
                    page.setPageViewId(cursor.getString(1));
                    page.setSessionId(cursor.getString(2));
                    page.setStartTime(cursor.getLong(3));
                    page.setEndTime(cursor.getLong(4));
                    page.setDurationTime(cursor.getLong(5));
                    page.setParam(cursor.getString(6));
                    page.setSource(cursor.getString(7));
                    page.setLevel(cursor.getInt(8));
                    pages.add(page);
                    // Tracks the highest id across all sessions, e.g. pages 4 and 9 for one
                    // session and 6 for another give 9.
                    if (page.getId() > maxPageId) {
                        maxPageId = page.getId();
                    }
                }
                // A session with no pages keeps whatever pages value it already had.
                if (pages.size() > 0) {
                    s.setPages(pages);
                }
            } catch (Exception ex) {
                TrackerLog.e("查询失败", ex);
            } finally {
                closeCursor(cursor);
            }
        }
        db.close();
        return maxPageId;
    }

    /**
     * 删除page
     */
    public static void deletePages(Context context, long maxId) {
        TrackerDBHelper dbHelper = getTackerDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // Removes every page row with id up to and including maxId, whatever its session; with
            // maxId 9, rows 1 to 9 go and a row 10 saved after the query stays.
            db.delete(TrackerTables.PAGE_TABLE, " id <= ? ", new String[]{maxId + ""});
        } catch (Exception ex) {
            TrackerLog.e("删除失败", ex);
        } finally {
            db.close();
        }
    }

    /**
     * 保存 event
     */
    public static boolean insertOrReplaceEvent(Context context, Event event) {
        if (event == null) return false;
        TrackerDBHelper dbHelper = getTackerDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("eventId", event.getEventId());
            mContentValues.put("pageViewId", event.getPageViewId());
            mContentValues.put("sessionId", event.getSessionId());
            mContentValues.put("time", event.getTime());
            mContentValues.put("params", event.getParams());
            // As with pages, the autoincrement id makes every call add a new event row.
            return db.replace(TrackerTables.EVENT_TABLE, null, mContentValues) > 0;
        } catch (Exception ex) {
            TrackerLog.e("保存失败", ex);
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * 查询event
     */
    public static long queryEvents(Context context, List<Session> sessions) {
        TrackerDBHelper dbHelper = getTackerDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        long maxEventId = 0;
        Cursor cursor = null;
        Event event;
        for (Session s : sessions) {
            try {
                List<Event> events = new ArrayList<>();
                cursor = db.rawQuery(TrackerTables.SELECT_EVENTS, new String[]{s.getSessionId()});
                while (cursor.moveToNext()) {
                    event = new Event();
                    // Positional reads follow CREATE_EVENT_TABLE, from 0 id to 5 params.
                    event.setId(cursor.getLong(0));
                    event.setEventId(cursor.getString(1));
                    event.setPageViewId(cursor.getString(2));
                    event.setSessionId(cursor.getString(3));
                    event.setTime(cursor.getLong(4));
                    event.setParams(cursor.getString(5));
                    events.add(event);
                    // Same running maximum as in queryPages; the result is meant to be the bound
                    // passed to deleteEvents.
                    if (event.getId() > maxEventId) {
                        maxEventId = event.getId();
                    }
                }
                if (events.size() > 0) {
                    s.setEvents(events);
                }
            } catch (Exception ex) {
                TrackerLog.e("查询失败", ex);
            } finally {
                closeCursor(cursor);
            }
        }
        db.close();
        return maxEventId;
    }

    /**
     * 删除event
     */
    public static void deleteEvents(Context context, long maxId) {
        TrackerDBHelper dbHelper = getTackerDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // The bound is inclusive, as in deletePages; events saved after queryEvents ran get
            // higher autoincrement ids and survive.
            db.delete(TrackerTables.EVENT_TABLE, " id <= ? ", new String[]{maxId + ""});
        } catch (Exception ex) {
            TrackerLog.e("删除失败", ex);
        } finally {
            db.close();
        }
    }

    /**
     * Close errors are swallowed so that cleanup in a finally block cannot replace the caller's
     * result or exception.
     */
    private static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
        }
    }
}
