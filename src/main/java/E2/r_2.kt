/*
 * Handles RTSP responses for the RtspClient stored in c, so c must be set before z or A runs. z
 * turns a DESCRIBE answer into queued tracks and starts SETUP. A handles a PAUSE answer. The
 * companion f forwards an event to a g_2 target and throws ClassCastException for any other
 * target.
 */
package E2

import android.net.Uri
import app.util.H0_2

class r_2(@JvmField var c: Any? = null) {
    // DESCRIBE answered: hand the SDP and its track URIs to the listener, then SETUP each track.
    fun z(d: H0_2) {
        val m = c as R0.RtspClient
        val sdp = d.b as R0.Sdp
        // When the response has a Content-Base header, relative control URLs resolve against it;
        // otherwise they resolve against the session URI N.
        val base = (d.a as R0.RtspHeaders).b("Content-Base")?.let { Uri.parse(it) } ?: m.N
        // A media section with no control attribute resolves to the base itself, through "*".
        val tracks = sdp.media.map { R0.RtspMessageUtil.resolveUri(base, it.attributes["control"] ?: "*") }
        // With no media sections nothing is queued and no SETUP is sent; only the session listener
        // hears of it.
        if (tracks.isEmpty()) return m.a.e("No playable track.", null)
        m.a.c(sdp, tracks)
        m.pendingTracks.addAll(tracks)
        m.e()
    }

    // PAUSE answered: back to ready, and play again from a pending seek.
    fun A() {
        val m = c as R0.RtspClient
        m.U = 1
        // Calling e() here sends PLAY from Y only once no tracks remain queued; otherwise it sends
        // the next SETUP.
        if (m.Y != B0.M_2.TIME_UNSET) m.e()
    }

    companion object {
        @JvmStatic
        fun f(target: Any?, event: Any?) = (target as B0.g_2<Any?>).accept(event)
    }
}
