/*
 * Callback contract for an activity's resume, pause and destroy events.
 */
package app.base.callback

interface ActivityLifecycleListener {
    fun onActivityResume()
    fun onActivityPause()
    fun onActivityDestroy()
}
