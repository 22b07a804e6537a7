/*
 * Delivers the event by calling the listener with the given time and flag.
 */
package G0

import F0.AnalyticsListener

// An analytics event; kind 19 is the only one here.
class b_2(kind: Int) {
    fun a(listener: AnalyticsListener, time: Long, flag: Int) = listener.onEvent(time, flag)
}
