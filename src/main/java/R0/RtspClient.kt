/*
 * Drives the client side of an RTSP session over one output stream. Sender builds each request
 * with a fresh CSeq, the user agent, the session id and, once both a challenge T and credentials P
 * exist, an Authorization header. It then records the request in f and writes it as CRLF-joined
 * text through Out. RtspClient.e steps through SETUP and then PLAY, one request per call, while
 * KeepAliveMonitor repeats OPTIONS on the main looper.
 */
package R0

import com.google.common.collect.ImmutableListMultimap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import java.io.OutputStream
import java.util.ArrayDeque
import java.util.Locale

// The RTSP client: writes requests to `out` and is fed the server's messages by TaskRunnable task 5.
class RtspClient(
    @JvmField val a: SessionListener,
    @JvmField val b: PlaybackListener,
    @JvmField val c: String?,
    @JvmField var N: Uri?,
    out: OutputStream,
) {
    /**
     * Sent requests, keyed by their CSeq number; Sender.x fills it.
     */
    @JvmField val f = SparseArray<RtspRequest>()
    @JvmField val M = Sender(this)
    @JvmField val O = Out(out)
    @JvmField var P: Credentials? = N?.let { RtspMessageUtil.parseUserInfo(it) }
    @JvmField var T: Auth? = null
    @JvmField var Q: String? = null
    /**
     * Starts at 60000, the same value parseSessionHeader returns when a Session header gives no
     * timeout.
     */
    @JvmField var R = 60000L
    @JvmField var S: KeepAliveMonitor? = null
    @JvmField var U = 0
    @JvmField var W = false
    /**
     * TIME_UNSET means there is no pending start position, and e() then plays from 0.
     */
    @JvmField var Y = B0.M_2.TIME_UNSET
    // Tracks still to SETUP; setupCount counts those sent, each gets its own interleaved channel pair.
    @JvmField val pendingTracks = ArrayDeque<Uri>()
    private var setupCount = 0

    /**
     * Each call sends exactly one request: SETUP for the next queued track, or PLAY once the queue
     * is empty.
     */
    fun e() {
        val t = pendingTracks.poll()
        if (t != null) {
            // i is twice the count taken before the increment, so the first track gets
            // interleaved=0-1 and the second gets 2-3.
            val i = 2 * setupCount++
            M.x(M.o(10, Q, mapOf("Transport" to "RTP/AVP/TCP;unicast;interleaved=$i-${i + 1}"), t))
        } else {
            // Y is divided by 1000 and printed with three decimals, so 1500 gives npt=1.500- and
            // an unset Y gives npt=0.000-. Locale.US keeps the decimal separator a point.
            val ms = if (Y == B0.M_2.TIME_UNSET) 0 else Y
            M.x(M.o(6, Q, mapOf("Range" to String.format(Locale.US, "npt=%.3f-", ms / 1000.0)), N))
        }
    }

    companion object {
        /**
         * Falls back to the throwable's toString when it has no message.
         */
        @JvmStatic
        fun reportError(client: RtspClient, error: Throwable) = client.a.e(error.message ?: "$error", error)
    }
}

interface SessionListener {
    fun e(message: String, cause: Throwable?)

    fun c(sdp: Sdp, tracks: List<Uri>)
}

interface PlaybackListener {
    fun d(startPositionMs: Long, timings: List<*>)
}

// A request: URI (without user info), method id, headers, and the extra headers to repeat on a resend.
class RtspRequest(@JvmField val a: String, @JvmField val b: Int, @JvmField val c: RtspHeaders, @JvmField val d: Map<String, String>)

class Sender(@JvmField val c: Any?) {
    @JvmField var a_3 = 0
    private var last: RtspRequest? = null

    fun o(method: Int, sessionId: String?, extra: Map<String, String>, uri: Uri?): RtspRequest {
        val m = c as RtspClient
        val s = "$uri".let { u -> uri!!.encodedUserInfo?.let { u.replaceFirst("$it@", "") } ?: u }
        // a_3 goes up by one for every request built, so CSeq runs 0, 1, 2, and a resend through w
        // gets a new number.
        val h = C5.HeadersBuilder(a_3++, m.c, sessionId)
        val t = m.T
        val p = m.P
        // The authorization value is computed over the stripped URI, which is the same text sent
        // in the request line.
        if (t != null && p != null) h.add("Authorization", t.authorization(p, RtspMessageUtil.methodName(method), s))
        // The extras follow the standard headers and are also kept on the request, so that w can
        // repeat them.
        extra.forEach { (k, v) -> h.add(k, v) }
        return RtspRequest(s, method, RtspHeaders(h), extra)
    }

    fun x(r: RtspRequest) {
        val m = c as RtspClient
        // Keyed by the CSeq value that o always puts in the headers.
        m.f.put(r.c.b("CSeq")!!.toInt(), r)
        last = r
        val lines = arrayListOf(RtspMessageUtil.methodName(r.b) + " " + r.a + " RTSP/1.0")
        for (k in r.c.a.keySet()) for (v in r.c.a.get(k)) lines.add("$k: $v")
        // The two empty entries make the join end in a blank line: [line, header, "", ""] joins to
        // line\r\nheader\r\n\r\n, which closes the header block.
        lines.add("")
        lines.add("")
        m.O.e(lines)
    }

    fun w() {
        // Throws when no request has been sent yet.
        val r = last!!
        // Rebuilding the request, instead of resending the old bytes, picks up the current session
        // id Q, the current challenge T and a new CSeq.
        x(o(r.b, (c as RtspClient).Q, r.d, Uri.parse(r.a)))
    }
}

class Out(private val out: OutputStream) {
    /**
     * Synchronized so that two callers cannot interleave their bytes on the stream.
     */
    @Synchronized
    fun e(lines: List<String>) {
        out.write(lines.joinToString(RtspMessageUtil.crlf).toByteArray())
        out.flush()
    }
}

class RtspHeaders(builder: C5.HeadersBuilder) {
    @JvmField val a: ImmutableListMultimap<String, String> = builder.values.build()

    /**
     * Looks the name up through canonicalName, so b("cseq") finds CSeq; it returns the first of
     * several values, or null when there is none.
     */
    fun b(name: String): String? = a.get(canonicalName(name)).firstOrNull()

    companion object {
        // Lower-cases each hyphen-separated part and capitalises its first letter, then fixes the
        // names that take more capitals. For example, cseq becomes Cseq and then CSeq, and
        // www-authenticate becomes WWW-Authenticate.
        @JvmStatic
        fun canonicalName(name: String): String =
            when (val t = name.split('-').joinToString("-") { it.lowercase().replaceFirstChar(Char::uppercaseChar) }) {
                "Cseq" -> "CSeq"
                "Rtp-Info" -> "RTP-Info"
                "Rtcp-Interval" -> "RTCP-Interval"
                "Www-Authenticate" -> "WWW-Authenticate"
                else -> t
            }
    }
}

class KeepAliveMonitor(private val client: RtspClient, private val interval: Long) : Runnable {
    @JvmField val a = Handler(Looper.getMainLooper())
    @JvmField var c = false

    /**
     * Sends OPTIONS to the session URI with the current session id, then posts itself again, so it
     * repeats every interval milliseconds on handler a.
     */
    override fun run() {
        client.M.x(client.M.o(4, client.Q, emptyMap(), client.N))
        a.postDelayed(this, interval)
    }
}

class UnsupportedTransportException(message: String) : I0.RtspPlaybackException(message)
