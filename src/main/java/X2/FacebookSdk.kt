/*
 * Supporting types for Graph requests: the base address, a response holder, batch and completion
 * callbacks, an exception type, and a logger that writes through Log.d.
 */
package X2

import android.content.Context
import android.util.Log
import org.json.JSONObject

class FacebookSdk {
    companion object {
        @JvmField val instance: Any = FacebookSdk()
        // Graph API base address; a run may point it at another server.
        @JvmField var graphUrl = "https://graph.facebook.com/"

        /**
         * Reads limitEventUsage from the app-event preferences, and returns false when the value
         * was never stored.
         */
        @JvmStatic fun getLimitEventAndDataUsage(context: Context): Boolean =
            context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).getBoolean("limitEventUsage", false)
    }
}

class FacebookException(message: String?, cause: Throwable?) : RuntimeException(message, cause)

// A Graph answer: its JSON body (if any) and the error, null on success.
class GraphResponse(@JvmField val jsonObject: JSONObject?, @JvmField val error: Any?)

enum class LoggingBehavior { APP_EVENTS }

class GraphRequestBatch(@JvmField val d: List<BatchCallback>)

class BatchCallback(@JvmField val a: Runnable)

fun interface GraphCallback {
    fun onCompleted(response: GraphResponse)
}

// Logs a message under a behaviour, e.g. APP_EVENTS.
object Logger {
    @JvmStatic fun log(behavior: LoggingBehavior, tag: String, msg: String) {
        // Prefixes the message with the behaviour's name, so APP_EVENTS with "sent" logs
        // "APP_EVENTS: sent" under the given tag.
        Log.d(tag, "$behavior: $msg")
    }
}
