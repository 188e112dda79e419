package kotlinx.coroutines

import kotlinx.coroutines.internal.a_2

abstract class z0_2 : d0_2() {
    // use count; unconfined uses are counted in the upper 32 bits
    private var d = 0L

    // set once a non-unconfined use was counted; allows shutdown when the count drops to zero
    private var e = false

    // created on first need
    private var f: a_2<t0_2<*>>? = null

    /**
     * Unconfined uses add 1 shl 32 so they count in the upper 32 bits. For example, two confined
     * uses and one unconfined use give 4294967298.
     */
    private fun J(unconfined: Boolean): Long =
        if (unconfined) 1L shl 32 else 1L


    /**
     * Pass the same flag that was given to incrementUseCount. Shutdown runs only once the count is
     * zero or below and a confined use was counted at some point.
     */
    fun I(unconfined: Boolean) {
        val useCountDelta = J(unconfined)
        d -= useCountDelta
        if (d > 0) return // not shutting down
        if (e) shutdown()
    }

    fun K(task: t0_2<*>) {
        val queue = f ?: a_2<t0_2<*>>().also { f = it }
        queue.a(task)
    }

    open fun shutdown() {}

    // 0 while queued tasks are waiting, otherwise no deadline
    protected open fun M() : Long {
        val queue = f ?: return Long.MAX_VALUE
        return if (!queue.c()) 0L else Long.MAX_VALUE
    }

    // increment use count before submit (and don't forget to decrement it later)
    fun incrementUseCount(unconfined: Boolean = false) {
        val delta = J(unconfined)
        if (!unconfined)
            e = true
        d += delta
    }

    /**
     * True while any unconfined use is counted, because one such use alone makes d at least 1 shl
     * 32.
     */
    fun Q(): Boolean = d >= J(true)

    fun R(): Boolean =f?.c() ?: true


    /** @return true if a queued task was run, false if there was none */
    fun S(): Boolean {
        lateinit var queue: a_2<t0_2<*>>

        queue = f ?: return false
        lateinit var task: t0_2<*>
        task=queue.d()
        ?: return false
        return task.run().let { true }
    }

}
