/*
 * Runs Runnables on one shared process-wide pool.
 */
package app.media2

import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ThreadPoolManager {
    /**
     * With an unbounded queue, extra tasks wait in it rather than growing the pool past three
     * threads.
     */
    private val threadPool = ThreadPoolExecutor(
        3,
        10, 60L, TimeUnit.SECONDS,
        LinkedBlockingQueue()
    )

    fun  submit(task:Runnable): Future<*> {
         return threadPool.submit(task)
    }

}
