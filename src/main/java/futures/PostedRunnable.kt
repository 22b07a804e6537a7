/*
 * When run, hands a retrieved typeface to the FontCallback behind a CallbackBridge, on whichever
 * executor runs it.
 */
package futures

import android.graphics.Typeface
import bridge.CallbackBridge
import fonts.FontCallback

// Kind 9: hands the typeface b to the font callback held by the CallbackBridge a.
class PostedRunnable(kind: Int, private val a: Any?, private val b: Any?) : Runnable {
    /**
     * kind is not kept. a must be a CallbackBridge whose target is a FontCallback, and b must be a
     * Typeface or null; otherwise a cast throws.
     */
    override fun run() = ((a as CallbackBridge).target as FontCallback).onTypefaceRetrieved(b as Typeface?)
}
