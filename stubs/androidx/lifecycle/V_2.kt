// Stand-in for the Facebook SDK's behaviour logger (named androidx.lifecycle.V_2 here).
package androidx.lifecycle

import android.util.Log

object V_2 {
    @JvmStatic fun g(behavior: X2.I_2, tag: String, msg: String) {
        Log.d(tag, "$behavior: $msg")
    }
}
