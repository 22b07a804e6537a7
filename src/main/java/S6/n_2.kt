/*
 * Logs a failure under the JavaScriptChannel tag and ignores a success, since a success carries no
 * value.
 */
package S6

import android.util.Log

// Kind 6: the result of JavaScriptChannel.postMessage, which carries nothing; a failure is logged.
class n_2(kind: Int) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        result.exceptionOrNull()?.let { Log.e("JavaScriptChannel", "postMessage failed", it) }
    }
}
