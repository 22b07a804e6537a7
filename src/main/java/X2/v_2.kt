package X2

import android.content.Context
import org.json.JSONObject

class v_2 {
    companion object {
        @JvmField val a_3: Any = v_2()
        // Graph API base address; a run may point it at another server.
        @JvmField var graphUrl = "https://graph.facebook.com/"

        @JvmStatic fun f(context: Context): Boolean =
            context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).getBoolean("limitEventUsage", false)
    }
}

class r_2(message: String?, cause: Throwable?) : RuntimeException(message, cause)

// A Graph answer: its JSON body (if any) and the error, null on success.
class G(@JvmField val a: JSONObject?, @JvmField val c: Any?)

enum class I_2 { APP_EVENTS }

class F_2(@JvmField val d: List<g_2>)

class g_2(@JvmField val a: Runnable)

fun interface z_2 {
    fun a(response: G)
}
