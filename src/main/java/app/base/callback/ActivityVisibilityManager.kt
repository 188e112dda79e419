package app.base.callback

/**
 * 应用可视状态管理器
 */
interface ActivityVisibilityManager {

    //注册Activity资源销毁监听
    fun registerOnActivitDestroyCallLinsener(listener: ActivityLifecycleListener)

    //移除Activity资源销毁监听
    fun unRegisterOnActivitDestroyCallLinsener(listener: ActivityLifecycleListener)

    //Activity是否可见
    fun currentActivityIsVisible():Boolean

}
