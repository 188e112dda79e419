/*
 * Only notes is optional, and the dates stay as unparsed strings here.
 */
package com.veldelor.goods.bean.web

data class EmitData(
        var title: String,
        var notes: String = "",
        var startDate: String,
        var endDate: String,
        var calendarId: String
)
