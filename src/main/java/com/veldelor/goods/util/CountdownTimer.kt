/*
 * Runs RxJava timers whose ticks reach a CountdownCallback on the Android main thread.
 * startCountdown fires a single tick after a delay, and interval ticks repeatedly. Both store
 * their subscription in the shared disposable field, which dispose() and cancel() release. Only
 * the most recent subscription from either method can therefore be stopped from outside.
 */
package com.veldelor.goods.util

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CountdownTimer {

    private var disposable: Disposable? = null

    fun dispose() {
        // Skips a subscription that has already ended, such as a countdown that completed and
        // disposed itself.
        if (disposable == null || disposable!!.isDisposed) {
            return
        }
        disposable?.dispose()
    }

    /**
     * @param ms 时长：单位毫秒
     * @param callback 回调
     */
    fun startCountdown(ms: Long, callback: CountdownCallback?) {
        // Observable.timer emits one value, 0, after ms milliseconds and then completes, so
        // onTick(0) runs once. Unlike interval, this method does not dispose an earlier
        // subscription first.
        Observable.timer(ms, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                private var subscription: Disposable? = null

                override fun onSubscribe(d: Disposable) {
                    subscription = d
                    disposable = d
                }

                override fun onNext(aLong: Long) {
                    notifyTick(aLong)
                }

                // Both error and completion release this subscription, so dispose() afterwards does
                // nothing for it.
                override fun onError(e: Throwable) {
                    subscription?.dispose()
                }

                override fun onComplete() {
                    subscription?.dispose()
                }

                private fun notifyTick(aLong: Long) {
                    if (callback != null) {
                        callback.onTick(aLong)
                    }
                }
            })
    }

    /**
     * Calls callback every ms milliseconds on the main thread until cancel(); a running interval
     * is disposed first.
     */
    fun interval(ms: Long, callback: CountdownCallback?) {
        dispose()
        // Ticks carry 0, 1, 2 and so on. With ms = 1000, the first arrives after one second and
        // each next one a second later.
        Observable.interval(ms, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(aLong: Long) {
                    callback?.onTick(aLong)
                }

                override fun onError(e: Throwable) {
                    // An interval stream does not complete on its own. These paths release
                    // whatever subscription the disposable field holds at that moment.
                    dispose()
                }

                override fun onComplete() {
                    dispose()
                }
            })
    }

    fun cancel() {
        dispose()
    }

    interface CountdownCallback {
        fun onTick(mm: Long)
    }
}
