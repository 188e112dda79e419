/*
 * Turns an emit JSON string from the web page into a calendar reminder. It parses EmitData,
 * requests calendar write and read permissions, then deletes any event named by calendarId and
 * adds a new one. The result goes back through the CompletionHandler: the new event id on success,
 * or an empty string on denial or failure. The work happens asynchronously in the permission
 * callback, and the function returns true for every input. For empty JSON, no request is made and
 * the handler is never completed.
 */
package com.veldelor.goods.app.coms

import android.Manifest
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.github.dfqin.grantor.PermissionListener
import com.veldelor.goods.R
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.goods.bean.web.EmitData

import app.util.GsonUtils
import app.util.ToastUtils
import app.calendar.CalendarHelper
import permission.PermissionRequester

import wendu.dsbridge.CompletionHandler

object WebEmitObserverManger {

    fun filtrationEmitMsg(
        activity: AppCompatActivity,
        emitJson: String?,
        function: CompletionHandler<Any>?
    ): Boolean {
        if (!TextUtils.isEmpty(emitJson)) {
            val emitData = GsonUtils.fromJson<EmitData>(emitJson, EmitData::class.java)
            PermissionRequester(activity).request(
                arrayListOf(
                    PermissionInfo(
                        activity.resources.getString(R.string.add_schedule_alter_title),
                        activity.resources.getString(R.string.schedule_write_alter),
                        Manifest.permission.WRITE_CALENDAR
                    ),
                    PermissionInfo(
                        activity.resources.getString(R.string.add_schedule_alter_title),
                        activity.resources.getString(R.string.schedule_read_alter),
                        Manifest.permission.READ_CALENDAR
                    )
                ),
                object : PermissionListener {
                    override fun permissionDenied(permission: Array<String>) {
                        ToastUtils.showCenterToastText("没有授权，添加日程失败")
                        // The page still receives an answer, an empty string, so its call is
                        // completed.
                        function?.complete("")
                    }

                    override fun permissionGranted(permission: Array<String>) {


                        //存在日历事件先删除
                        if (!TextUtils.isEmpty(emitData.calendarId)) {
                            // Deleting first means a repeated emit for the same event replaces it
                            // instead of adding a second one. The callback is null, so the
                            // deletion's outcome is not checked before adding.
                            CalendarHelper.deleteReminder(activity, emitData.calendarId, null)
                        }

                        CalendarHelper.addReminder(
                            activity,
                            emitData.title,
                            emitData.notes,
                            emitData.startDate.toLong() * 1000,
                            emitData.endDate.toLong() * 1000,
                            0,
                            object : CalendarHelper.Callback {
                                override fun onFailed(error_code: CalendarHelper.Callback.ErrorCode) {
                                    function?.complete("")
                                }

                                override fun onSuccess(event_id: String) {
                                    // The event id goes back to the page, which can send it later
                                    // as calendarId to replace this event.
                                    function?.complete(event_id)
                                }
                            })
                    }
                })

        }
        return true
    }
}
