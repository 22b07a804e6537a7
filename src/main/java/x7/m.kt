/*
 * state starts as COROUTINE_SUSPENDED, so r() returns that marker until the first resume and the
 * stored outcome after it. Later resumes are dropped without reaching delegate.
 */
package x7

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// A cancellable continuation: the first resume is kept for r() and passed on to delegate.
class m(mode: Int, private val delegate: Continuation<Any?>) : Continuation<Any?> {
    @Volatile
    private var state: Any? = COROUTINE_SUSPENDED

    override val context get() = delegate.context

    // Without kotlinx.coroutines there is no parent job to link cancellation to.
    fun s() = Unit

    fun r(): Any? = state

    override fun resumeWith(result: Result<Any?>) {
        synchronized(this) {
            if (state !== COROUTINE_SUSPENDED) return
            // A failure is stored as its Throwable and a success as its value.
            state = result.getOrElse { it }
        }
        // Forwarded outside the lock, so delegate code never runs while holding this monitor.
        delegate.resumeWith(result)
    }
}
