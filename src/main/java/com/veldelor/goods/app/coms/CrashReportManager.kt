/*
 * Tags Bugly crash reports with one fixed user id.
 */
package com.veldelor.goods.app.coms

import com.tencent.bugly.crashreport.CrashReport

object CrashReportManager {
    fun setCrashUserId() {
        CrashReport.setUserId("9527")
    }
}
