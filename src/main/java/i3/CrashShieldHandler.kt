/*
 * Flagged objects are kept as keys of a synchronized weak map. Flagging never keeps an object
 * alive, and calls from different threads are serialized.
 */
package i3

import java.util.Collections
import java.util.WeakHashMap

// Crash shield: an object whose code threw an Error is flagged and skipped afterwards.
object CrashShieldHandler {
    private val flagged = Collections.synchronizedMap(WeakHashMap<Any, Throwable>())

    @JvmStatic fun isObjectCrashing(o: Any) = flagged.containsKey(o)

    @JvmStatic fun handleThrowable(o: Any, t: Throwable) {
        // A later throwable for the same object replaces the earlier one, and the object stays
        // flagged.
        flagged[o] = t
    }
}
