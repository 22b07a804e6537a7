/*
 * Holds player state and two listener fan-outs. ListenerSet hands a z_2 event and a flag to every
 * PlayerListener. Analytics hands a G0.b_2 event, a time and a flag to every AnalyticsListener.
 * Both use CopyOnWriteArrayList, so a listener can be added or removed while a delivery is under
 * way without breaking the loop; a listener added during a delivery is not reached by that
 * delivery.
 */
package F0

import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList

class C_2(@JvmField val a: Player)

class Player {
    // The target that E2.r_2.f hands events to (a B0.g_2).
    @JvmField
    var m0: Any? = null

    @JvmField
    var J0: y0.a0_2? = null

    @JvmField
    val S = ListenerSet()

    @JvmField
    var x0: y0.o_2? = null

    @JvmField
    val Y = Analytics()
}

fun interface PlayerListener {
    fun onEvent(flag: Int, value: Any?)
}

class ListenerSet {
    @JvmField
    val listeners = CopyOnWriteArrayList<PlayerListener>()

    /**
     * Every listener receives the same event and flag, in the order the listeners were added.
     */
    fun e(flag: Int, event: z_2) = listeners.forEach { event.a(it, flag) }
}

fun interface AnalyticsListener {
    fun onEvent(time: Long, flag: Int)
}

class Analytics {
    @JvmField
    val listeners = CopyOnWriteArrayList<AnalyticsListener>()

    /**
     * Milliseconds since boot, including deep sleep, taken from SystemClock.elapsedRealtime.
     */
    fun K() = SystemClock.elapsedRealtime()

    fun L(time: Long, flag: Int, event: G0.b_2) = listeners.forEach { event.a(it, time, flag) }
}

// The video-size event: gives its value to a listener.
class z_2(private val value: y0.a0_2) {
    fun a(listener: PlayerListener, flag: Int) = listener.onEvent(flag, value)
}

class b_2

class d_2
