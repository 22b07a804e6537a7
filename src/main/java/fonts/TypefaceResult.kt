/*
 * Holds a font-load outcome as either a typeface or a failure code. Failures reach a FontCallback
 * through the target of a CallbackBridge.
 */
package fonts

import android.graphics.Typeface
import bridge.CallbackBridge

class TypefaceResult(@JvmField val typeface: Typeface?, @JvmField val result: Int)

interface FontCallback {
    fun onTypefaceRetrieved(typeface: Typeface?)

    fun onTypefaceRequestFailed(reason: Int)
}

/**
 * Because it is a Runnable, the failure callback runs on whichever executor runs it.
 * callback.target must be a FontCallback.
 */
class TypefaceFailureRunnable(private val callback: CallbackBridge, private val reason: Int) : Runnable {
    override fun run() = (callback.target as FontCallback).onTypefaceRequestFailed(reason)
}
