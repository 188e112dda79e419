/*
 * Holds the SQL that creates the three tracking tables and the queries over them, shared with
 * TrackerDBHelper within the package.
 */
package com.veldelor.tracker.db;

public class TrackerTables {
    static final String SESSION_TABLE = "session";
    static final String PAGE_TABLE = "page";
    static final String EVENT_TABLE = "event";
    /**
     * sessionId as the primary key is what lets a replace overwrite an existing session row.
     */
    static final String CREATE_SESSION_TABLE = "create table if not exists " + SESSION_TABLE + "(sessionId Text primary key," +
            "startTime Text," +
            "endTime Text," +
            "uid Text," +
            "deviceId Text," +
            "os Text," +
            "appVersion Text," +
            "channel Text)";

    /**
     * The autoincrement id gives each page row an increasing key, which the helper uses as a
     * delete bound.
     */
    static final String CREATE_PAGE_TABLE = "create table if not exists " + PAGE_TABLE + "(id INTEGER primary key autoincrement," +
            "pageViewId Text," +
            "sessionId Text," +
            "startTime Text," +
            "endTime Text," +
            "durationTime Text," +
            "param Text," +
            "source Text," +
            "level INTEGER)";

    static final String CREATE_EVENT_TABLE = "create table if not exists " + EVENT_TABLE + "(id INTEGER primary key autoincrement," +
            "eventId Text," +
            "pageViewId Text," +
            "sessionId Text," +
            "time Text," +
            "params Text)";


    /**
     * select * returns columns in their declared order, which the helper's positional cursor reads
     * depend on.
     */
    static final String SELECT_SESSIONS = "select * from " + SESSION_TABLE;
    static final String SELECT_SESSIONS_WITHOUT = SELECT_SESSIONS + " where sessionId != ?";
    static final String SELECT_PAGES = "select * from " + PAGE_TABLE + " where sessionId = ?";
    static final String SELECT_EVENTS = "select * from " + EVENT_TABLE + " where sessionId = ?";
}
