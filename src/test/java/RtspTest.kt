/*
 * Runs RtspClient against scripted server text: feed hands lines to the client as if read from the
 * socket and returns everything the client wrote in reply. Requests go out with rising CSeq
 * numbers, and each response is matched to its request by CSeq, which decides the next step. A
 * full session goes from OPTIONS to DESCRIBE, SETUP, PLAY and then periodic OPTIONS, and the test
 * checks what each step writes and stores. Other tests cover header parsing, authentication retry,
 * redirect and requests started by the server.
 */
import com.google.common.collect.ImmutableList
import R0.*
import android.net.Uri
import android.os.Looper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import runtime.tasks.TaskRunnable
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RtspTest {
    val out = ByteArrayOutputStream()
    val errors = ArrayList<String>()
    var got = listOf<Any?>()

    fun client(uri: String) = RtspClient(object : SessionListener {
        override fun e(message: String, cause: Throwable?) { errors.add(message) }
        override fun c(sdp: Sdp, tracks: List<Uri>) { got = tracks }
    }, object : PlaybackListener {
        override fun d(startPositionMs: Long, timings: List<*>) { got = listOf(startPositionMs) + timings }
    }, "ua", Uri.parse(uri), out)

    fun RtspClient.feed(vararg l: String): String {
        out.reset()
        // A blank line ends the headers; lines after it form the body, so a trailing "" stands for
        // an empty body.
        TaskRunnable(5, E2.r_2(this), ImmutableList.copyOf(l)).run()
        return "$out"
    }

    /**
     * Method numbers match parsePublicHeader: OPTIONS is 4 and SETUP 10, and 2 is DESCRIBE, as the
     * retry in unauthorized() shows.
     */
    fun RtspClient.send(method: Int) = M.x(M.o(method, Q, emptyMap(), N))

    @Test fun sessionRunsFromDescribeToKeepAlive() {
        val c = client("rtsp://h/s")
        c.send(4)
        // The OPTIONS reply (CSeq 0) lists DESCRIBE, so the next request is a DESCRIBE with CSeq 1
        // asking for SDP.
        assertEquals("DESCRIBE rtsp://h/s RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: ua\r\nAccept: application/sdp\r\n\r\n",
            c.feed("RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, DESCRIBE", "", ""))
        val setup = c.feed("RTSP/1.0 200 OK", "cseq: 1", "Content-Base: rtsp://h/s/", "", "v=0", "m=video 0 RTP/AVP 96", "a=control:trackID=1")
        val track = Uri.parse("rtsp://h/s/trackID=1")
        assertEquals(listOf(track), got)
        assertTrue(setup.startsWith("SETUP $track RTSP/1.0\r\nCSeq: 2") && "TCP;unicast;interleaved=0-1" in setup)
        val play = c.feed("RTSP/1.0 200 OK", "CSeq: 2", "Session: abc;timeout=30", "Transport: RTP/AVP/TCP", "", "")
        // "timeout=30" is in seconds and is stored as 30000 ms.
        assertEquals(listOf(1, "abc", 30000L), listOf(c.U, c.Q, c.R))
        assertTrue(play.startsWith("PLAY rtsp://h/s RTSP/1.0") && "Session: abc\r\n" in play)
        // npt=12.5 gives 12500 ms; the RTP-Info url resolves to the same track, with seq 7 and
        // rtptime 90.
        c.feed("RTSP/1.0 200 OK", "CSeq: 3", "Range: npt=12.5-", "RTP-Info: url=trackID=1;seq=7;rtptime=90", "", "")
        val t = got[1] as Timing
        assertEquals(listOf(2, 12500L, track, 7, 90L, 2), listOf(c.U, got[0], t.uri, t.seq, t.rtpTime, got.size))
        out.reset()
        // After 15 s on the main looper the client sends OPTIONS with CSeq 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertTrue("$out".startsWith("OPTIONS rtsp://h/s RTSP/1.0\r\nCSeq: 4"))
    }

    @Test fun parsing() {
        assertFalse(RtspMessageUtil.statusLinePattern.matcher("GET_PARAMETER rtsp://h/s RTSP/1.0").matches())
        val s = RtspMessageUtil.statusLinePattern.matcher("RTSP/1.0 404 Not Found")
        assertTrue(s.matches() && s.group(1) == "404")
        val h = C5.HeadersBuilder(19)
        h.C(listOf("cseq: 2", "www-authenticate: x", "WWW-Authenticate: y", "rtp-info: x"))
        // Header names are normalised to their usual case, and repeats share one key in first-seen
        // order.
        assertEquals(listOf("CSeq", "WWW-Authenticate", "RTP-Info"), RtspHeaders(h).a.keySet().toList())
        val sh = RtspMessageUtil.parseSessionHeader("abc;timeout=30")
        // Without a timeout the session timeout is 60000 ms.
        assertEquals(listOf("abc", 30000L, 60000L), listOf(sh.c, sh.b, RtspMessageUtil.parseSessionHeader("x").b))
        // 1:02:03.5 is 3600 + 120 + 3.5 = 3723.5 s, returned as 3,723,500,000 µs.
        assertEquals(3_723_500_000L, RtspRange.parse("npt=1:02:03.5-").a)
        // Unknown methods such as FOO are dropped.
        assertEquals(listOf(4, 10), RtspMessageUtil.parsePublicHeader("OPTIONS, FOO, SETUP"))
        for (bad in listOf({ RtspMessageUtil.parseSessionHeader("a b") }, { RtspRange.parse("clock=x") }, { RtpInfoParser.parse(null, "seq=1") }, { RtpInfoParser.parse(null, "url=a;seq=x") }, { RtspMessageUtil.parseWwwAuthenticate("Bearer x") }))
            assertThrows(y0.ParserException::class.java) { bad() }
        // Basic credentials are "Basic" plus Base64 of user:password, here u and p.
        assertEquals("Basic dTpw", RtspMessageUtil.parseWwwAuthenticate("Basic realm=\"r\"").authorization(Credentials("u", "p"), "DESCRIBE", "x"))
    }

    @Test fun unauthorized() {
        val c = client("rtsp://u:p@h/s")
        c.send(2)
        val retry = c.feed("RTSP/1.0 401 Unauthorized", "CSeq: 0", "WWW-Authenticate: Basic realm=\"r\"",
            "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"", "", "")
        // The retry drops the user info from the URI, takes CSeq 1 and answers the Digest
        // challenge with a response= field.
        assertTrue(retry.startsWith("DESCRIBE rtsp://h/s RTSP/1.0\r\nCSeq: 1") && "response=\"607d88858b86ffea4761dc877df0f9a6\"" in retry)
        c.feed("RTSP/1.0 401 Unauthorized", "CSeq: 1", "", "")
        // A second 401 is not retried; it is reported as "DESCRIBE 401".
        assertEquals(listOf("DESCRIBE 401"), errors)
    }

    @Test fun redirect() {
        val c = client("rtsp://h/s")
        c.send(2)
        c.U = 2
        val d = c.feed("RTSP/1.0 302 Moved", "CSeq: 0", "Location: rtsp://user:pw@host2/s", "", "")
        // The Location's user info is stored as credentials, and c.U returns from 2 to 0.
        assertEquals(listOf(Uri.parse("rtsp://user:pw@host2/s"), "user", "pw", 0), listOf(c.N, c.P!!.user, c.P!!.password, c.U))
        assertTrue(d.startsWith("DESCRIBE rtsp://host2/s RTSP/1.0\r\nCSeq: 1"))
        c.feed("RTSP/1.0 301 Moved", "CSeq: 1", "", "")
        // A 3xx reply without a Location header is reported as this error.
        assertEquals(listOf("Redirection without new location."), errors)
    }

    @Test fun serverRequest() {
        val c = client("rtsp://h/s")
        c.Q = "abc"
        // A request from the server is refused with 405, echoing its CSeq and the current session.
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 5\r\nUser-Agent: ua\r\nSession: abc\r\n\r\n",
            c.feed("GET_PARAMETER rtsp://h/s RTSP/1.0", "CSeq: 5", "", ""))
        // The test expects 6, one past the server's CSeq 5.
        assertEquals(6, c.M.a_3)
        // A response whose CSeq matches no request writes nothing.
        assertEquals("", c.feed("RTSP/1.0 200 OK", "CSeq: 9", "", ""))
        // A response with no CSeq header throws.
        assertThrows(NullPointerException::class.java) { c.feed("RTSP/1.0 200 OK", "", "") }
    }
}
