package crash

import com.tencent.bugly.crashreport.CrashReport

/**
 * Records a handled problem with the crash collector (Bugly) without crashing the app.
 */
object ExceptionCollectHelper {
    /**
     * [msg] names the problem, [extra] adds details (may be empty), [cause] is the caught error, if any.
     */
    @JvmStatic
    fun recordCustomException(msg: String, extra: String?, cause: Throwable?) {
        val text = if (extra.isNullOrEmpty()) msg else "$msg $extra"
        CrashReport.postCatchedException(Throwable(text, cause))
    }
}
