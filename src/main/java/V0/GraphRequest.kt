/*
 * Posts the JSON body and waits for the answer on the calling thread. Every outcome, including an
 * exception thrown along the way, comes back as a GraphResponse instead of escaping the call.
 */
package V0

import X2.GraphResponse
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

// A Graph API POST of a JSON body to graphUrl + path.
class GraphRequest(private val path: String?, private val body: JSONObject?) {
    fun executeAndWait(): GraphResponse = try {
        val conn = URL(X2.FacebookSdk.graphUrl + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        val code = conn.responseCode
        // A status of 400 or more reads the error stream instead; either stream may be null, which
        // leaves text null.
        val text = (if (code < 400) conn.inputStream else conn.errorStream)?.use { it.reader().readText() }
        // A body that is not a JSON object leaves json null rather than failing the call.
        val json = try { JSONObject(text) } catch (e: Exception) { null }
        // The body's error field comes first; otherwise any status outside 2xx becomes "HTTP
        // <code>", so a 500 with no error field gives HTTP 500 and a 204 gives a null error.
        GraphResponse(json, json?.opt("error") ?: if (code / 100 != 2) "HTTP $code" else null)
    } catch (e: Exception) {
        GraphResponse(null, e)
    }

    companion object {
        @JvmStatic fun newPostRequest(token: Any?, path: String?, body: JSONObject?, callback: Any?) = GraphRequest(path, body)
    }
}
