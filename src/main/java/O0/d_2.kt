/*
 * Declares shapes only. d_2 holds two untyped slots and n_2 is a step with no arguments. h_2 and
 * s_2 leave their work abstract, giving subclasses a lock object a and an atomic slot j0
 * respectively.
 */
package O0

import app.util.H0_2
import java.util.concurrent.atomic.AtomicReference

// A channel holding its queue (d, an h_2) and its pre-step (e, an n_2).
class d_2 {
    @JvmField
    var d: Any? = null

    @JvmField
    var e: Any? = null
}

fun interface n_2 {
    fun s()
}

// A queue whose step b() runs under the lock a.
abstract class h_2 {
    @JvmField
    val a = Any()

    abstract fun b()
}

// Publishes in j0 what y computes for a request; attempt 0 is the first try.
abstract class s_2 {
    @JvmField
    val j0 = AtomicReference<Any?>()

    @JvmField
    var d0: Any? = null

    abstract fun y(request: H0_2, d: Any?, attempt: Int): Any?
}
