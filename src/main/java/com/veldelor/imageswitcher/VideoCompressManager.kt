/*
 * Runs video compression jobs in the background and sends their results and progress back on the
 * main thread to an ImageEventListener. getInstance ties the manager to an AppCompatActivity as a
 * ViewModel and adds it as a lifecycle observer. When that activity is destroyed, every running
 * task is cancelled and the observer is removed. startCompress creates a VideoCompressTask and
 * tracks it in a list. Finish callbacks are posted to the main thread, and they remove the task
 * before notifying the listener. Progress arrives as what=1 messages that handleMessage forwards.
 */
package com.veldelor.imageswitcher

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.veldelor.imageswitcher.ben.CompressData
import com.veldelor.imageswitcher.ben.ImgVideSelectData
import java.util.ArrayList

class VideoCompressManager : ViewModel(), DefaultLifecycleObserver, Handler.Callback {

    /**
     * Reassigned on every getInstance call, so it always refers to the most recent activity passed
     * in.
     */
    @SuppressLint("StaticFieldLeak")
    private var activity: Activity? = null
    private var fromActivity = false
    /**
     * Guards tryRegisterObserver so that the same lifecycle never gets this observer twice.
     */
    private var observerRegistered = false

    /**
     * Uses the main looper with this object as the callback, so progress messages sent from worker
     * threads are handled in handleMessage on the main thread.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper(), this)
    private var listener: ImageEventListener? = null //事件回调接口
    private var tag: String = ""

    private val tasks = ArrayList<VideoCompressTask>()

    /**
     * The manager built for a non-AppCompat activity has no lifecycle observer, so this is the
     * only way it gets cleaned up. Any exception thrown here is swallowed.
     */
    fun release() {
        try {
            cancelAllTasks()
            handler?.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * For an AppCompatActivity the ViewModelProvider returns the same instance on every call
         * for that activity, and it re-binds the activity. Any other activity gets a new,
         * unobserved instance on each call.
         */
        fun getInstance(mActivity: Activity): VideoCompressManager {
            if (mActivity is AppCompatActivity?) {
                var mgr = ViewModelProvider(mActivity!!).get(
                    VideoCompressManager::class.java
                )
                mgr.activity = mActivity
                mgr.fromActivity = true
                mgr.tryRegisterObserver()
                return mgr
            } else {
                val mgr = VideoCompressManager()
                mgr.activity = mActivity
                mgr.fromActivity = false
                return mgr
            }
        }
    }


    override fun onCreate(owner: LifecycleOwner) = Unit
    override fun onStart(owner: LifecycleOwner) = Unit
    override fun onResume(owner: LifecycleOwner) = Unit
    override fun onPause(owner: LifecycleOwner) = Unit
    override fun onStop(owner: LifecycleOwner) = Unit
    /**
     * Resetting the flag lets a getInstance call from a recreated activity register with its new
     * lifecycle, since the ViewModel can outlive a configuration change.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        cancelAllTasks()
        owner.lifecycle.removeObserver(this)
        observerRegistered = false
    }

    /**
     * Cancelling each task also clears its callback. Removing the queued handler messages and
     * runnables drops any progress or result that has not been delivered yet.
     */
    private fun cancelAllTasks() {
        if (tasks.isNotEmpty()) {
            for (task in tasks) {
                task.cancel()
            }
            tasks.clear()
        }
        handler?.removeCallbacksAndMessages(null)
    }

    private fun tryRegisterObserver() {
        if (!observerRegistered && activity != null && !activity!!.isFinishing
            && activity is AppCompatActivity
        ) {
            (activity as AppCompatActivity).lifecycle.addObserver(this)
            observerRegistered = true
        }
    }


    /**
     * A null tag keeps the previous tag. The listener is replaced for all tasks. The finish
     * callbacks capture this call's listener, but progress goes through the field and so reaches
     * the latest listener.
     */
    fun startCompress(videoPath: List<ImgVideSelectData>, tag: String?, listener: ImageEventListener?){
        if (tag != null)
            this.tag = tag
        this.listener = listener

        // start() submits the task to the pool before it is added to tasks. Because the finish
        // callbacks only post to the main thread, they cannot remove it before it is added when
        // startCompress runs on the main thread.
        val videoTask = VideoCompressTask(videoPath, object :ImageSourceListener{
            override fun loadImages(filePathList: List<String>, compressRunnable: VideoCompressTask) {
                // Runs on the main thread. The task is removed from tasks first, so a later
                // cancelAllTasks does not cancel a task that has already finished.
                handler?.post {
                    tasks.remove(compressRunnable)
                    listener?.onImagesSelected(filePathList)
                }
            }

            override fun loadImage(msg: String, compressRunnable: VideoCompressTask) {
                handler?.post {
                    tasks.remove(compressRunnable)
                    listener?.onImageSelected(msg)
                }
            }

            // Called from the worker thread. The percent is sent as a string in a what=1 message
            // that handleMessage reads.
            override fun setTargetSize(filePath: String, percent: Int) {
                handler?.apply {
                    sendMessage(
                        Message.obtain(
                            this,
                            1,
                            CompressData(
                                filePath,
                                percent.toString(),
                                tag
                            )
                        )
                    )
                }
            }
        }, activity).start()

        tasks.add(videoTask)
    }


    /**
     * Passes the current tag field, not the tag stored in CompressData. Returning false lets the
     * Handler's own handleMessage run after this one.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1){
            val bean = msg.obj as CompressData
            listener?.onImageUpdated(bean.path, bean.percent, tag)
        }

        return false
    }


}
