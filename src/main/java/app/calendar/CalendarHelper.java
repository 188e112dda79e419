/*
 * Writes alert reminders into the system calendar through the calendar content provider, and
 * deletes events again by id. addReminder first gets a calendar id from getOrCreateCalendarId,
 * which queries the calendars table and, if that finds nothing, inserts a local calendar as a sync
 * adapter and queries again. It then reuses a matching event found by findEventId or inserts a new
 * one, attaches a reminder row to it, and reports the event id or an ErrorCode through the
 * optional Callback. Every provider call is synchronous on the calling thread and needs calendar
 * read and write permission.
 */
package app.calendar;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.TimeZone;

public class CalendarHelper {

    /**
     * Name, account and display values used only by createCalendar; accountName and accountType
     * also go into its URI query parameters.
     */
    private static String calendarName = "shopcal";
    private static String accountName = "shopcal.example";
    private static String accountType = "com.example.shopcal";
    private static String displayName = "shopcal账号";
    /**
     * Provider URIs kept as strings and parsed again on each use.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    //创建日历表
    private static long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        // The colour is stored as a packed ARGB int.
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, -16776961);
        // Owner is the highest access level, so this calendar sorts among the last rows of
        // queryCalendarId's ascending order.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // The provider accepts a calendar insert only from a sync adapter, checking
        // CALLER_IS_SYNCADAPTER together with the account name and type passed as query
        // parameters.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // Returns the new row id, or -1 when the provider refused the insert.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加一条提醒
     *
     * @param title       标题
     * @param description 描述
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param minutes     提前几分钟
     */
    public static void addReminder(Context context, String title, String description,
                                   long startTime, long endTime, int minutes, Callback callback) {
        // A negative id means no calendar could be read or created, so nothing is written.
        long calendarId = getOrCreateCalendarId(context);
        if (calendarId < 0) {
            if (callback!=null){
                callback.onFailed(Callback.ErrorCode._CALENDAR_ERROR);
            }
            return;
        }
        // Reusing an event with the same title, description, calendar and start avoids a duplicate
        // event, but the reminder below is inserted on every call, so two identical calls leave
        // one event with two reminders.
        String eventId = findEventId(context, calendarId, title, description, startTime, endTime);
        if (TextUtils.isEmpty(eventId)) {
            Uri eventUri = insertEvent(context, calendarId, title, description, startTime, endTime);
            if (eventUri == null) {
                if (callback!=null){
                    callback.onFailed(Callback.ErrorCode._EVENT_ERROR);
                }
                return;
            }
            // The new event's id is the last path segment of the returned URI.
            eventId = "" + ContentUris.parseId(eventUri);
        }
        ContentValues values = new ContentValues();
        // MINUTES is how long before DTSTART the alert fires; for example, 15 with a 09:00 start
        // alerts at 08:45.
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values.put(CalendarContract.Reminders.MINUTES, minutes);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // A null URI means the provider rejected the reminder; an event created just above is left
        // in place.
        Uri reminderUri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
        if (reminderUri == null) {
            if (callback!=null){
                callback.onFailed(Callback.ErrorCode._REMIND_ERROR);
            }
            return;
        }
        if (callback!=null){
            callback.onSuccess(eventId);
        }
    }

    /**
     * 获取日历ID
     */
    public static int getOrCreateCalendarId(Context context) {
        int calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            return calendarId;
        }
        // The table is queried again only after a successful insert, and the returned id comes
        // from that query, not from the insert result.
        if (createCalendar(context) >= 0) {
            return queryCalendarId(context);
        }
        return -1;
    }

    /**
     * 查询日历表
     */
    @SuppressLint("Range")
    private static int queryCalendarId(Context context) {
        // With no selection, every calendar on the device is read, ordered by access level
        // ascending.
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null,
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " ASC ");
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.getCount() > 0) {
                // The last row has the highest access level; with levels 200 and 700, the 700 row
                // wins. It may belong to any account, not only the one createCalendar uses.
                cursor.moveToLast();
                int calendarId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                return calendarId;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the calendars table is empty.
        return -1;
    }

    /**
     * 根据eventId删除事件
     *
     * @param eventId event的id
     */
    public static void deleteReminder(Context context, String eventId, Callback callback) {
        // Reads every event and compares ids in Java instead of deleting the id directly.
        Cursor cursor = context.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int _id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                    // A null or empty eventId never matches; when no row matches, and when the
                    // cursor is null, neither callback is called.
                    if (!TextUtils.isEmpty(eventId) && eventId.equals("" + _id)) {
                        Uri uri = ContentUris.withAppendedId(Uri.parse(eventsUri), _id);
                        // The row to delete is addressed by appending its numeric id to the events
                        // URI.
                        int count = context.getContentResolver().delete(uri, null, null);
                        // Only a count of -1 is reported as _REMIND_ERROR; any other count,
                        // including 0, goes to onSuccess.
                        if (count == -1) {
                            if (callback!=null){
                                callback.onFailed(Callback.ErrorCode._REMIND_ERROR);
                            }
                            return;
                        }
                        if (callback!=null){
                            callback.onSuccess(_id + "");
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加一个日历事件
     *
     * @param calendarId  日历表的ID
     * @param title       标题
     * @param description 描述
     * @param startTime   开始时间
     * @param endTime     结束时间
     */
    private static Uri insertEvent(Context context, long calendarId, String title, String description,
                                   long startTime, long endTime) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        // DTSTART and DTEND are epoch milliseconds.
        values.put(CalendarContract.Events.DTSTART, startTime);
        values.put(CalendarContract.Events.DTEND, endTime);
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider requires a time zone for events that are not all-day, so the device default
        // zone id is used.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // Returns null when the insert fails, which addReminder maps to _EVENT_ERROR.
        return context.getContentResolver().insert(Uri.parse(eventsUri), values);
    }

    /**
     * 查询一个事件的id
     *
     * @param calendarId  日历表的ID
     * @param title       标题
     * @param description 描述
     * @param startTime   开始时间
     * @param endTime     结束时间
     */
    @SuppressLint("Range")
    public static String findEventId(Context context, long calendarId, String title, String description,
                                     long startTime, long endTime) {
        // The Instances URI takes the window's begin and end as path segments, so the query
        // returns occurrences that overlap startTime to endTime.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, startTime);
        ContentUris.appendId(builder, endTime);
        Cursor eventCursor = context.getContentResolver().query(builder.build(),
                null, null, null, null);
        if (eventCursor == null) {
            return "";
        }
        try {
            if (eventCursor.moveToFirst()) {
                do {
                    String eventTitle = eventCursor.getString(eventCursor
                            .getColumnIndex(CalendarContract.Events.TITLE));
                    String eventDescription = eventCursor.getString(eventCursor
                            .getColumnIndex(CalendarContract.Events.DESCRIPTION));
                    long eventCalendarId = eventCursor.getLong(eventCursor
                            .getColumnIndex(CalendarContract.Events.CALENDAR_ID));
                    long eventStartTime = eventCursor.getLong(eventCursor
                            .getColumnIndex(CalendarContract.Events.DTSTART));
                    // TextUtils.equals treats two nulls as equal; the start time must match
                    // exactly, and the end time is not compared.
                    if (TextUtils.equals(title, eventTitle)
                            && TextUtils.equals(description, eventDescription)
                            && calendarId == eventCalendarId
                            && startTime == eventStartTime) {
                        // An instance row has its own _ID, so the owning event's id is read from
                        // EVENT_ID.
                        String eventId = eventCursor.getString(eventCursor
                                .getColumnIndex(CalendarContract.Instances.EVENT_ID));
                        return eventId;
                    }
                } while (eventCursor.moveToNext());
            }
        } finally {
            eventCursor.close();
        }

        // An empty string means no match or no cursor; addReminder tests it with
        // TextUtils.isEmpty.
        return "";
    }


    /**
     * onSuccess receives the event id as a decimal string; onFailed names the failing step: no
     * calendar, event insert, or reminder insert (also used when a delete returns -1).
     */
    public interface Callback {
        void onSuccess(String s);

        void onFailed(ErrorCode errorCode);

        enum ErrorCode {
            _CALENDAR_ERROR, _EVENT_ERROR, _REMIND_ERROR
        }
    }

}
