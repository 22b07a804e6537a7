/*
 * Parses and formats the text parts of RTSP: method ids, the Session, WWW-Authenticate, Range and
 * RTP-Info headers, SDP bodies and relative URLs. It also builds Basic or Digest Authorization
 * values. Methods are numbered from 1 by their position in names, and header or body text that
 * does not match the expected shape ends in y0.ParserException.malformed.
 */
package R0

import com.google.common.collect.ImmutableList
import android.net.Uri
import java.security.MessageDigest
import java.util.Base64
import java.util.regex.Pattern

object RtspMessageUtil {
    @JvmField val statusLinePattern: Pattern = Pattern.compile("RTSP/1\\.0 (\\d+)(?: .*)?")
    @JvmField val requestLinePattern: Pattern = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0")
    @JvmField val crlf = "\r\n"
    /**
     * Ids are one-based positions in this list: 1 ANNOUNCE, 2 DESCRIBE, 4 OPTIONS, 5 PAUSE, 6
     * PLAY, 10 SETUP.
     */
    private val names = listOf("ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
        "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN")

    /**
     * An id outside 1..12 throws IndexOutOfBoundsException.
     */
    @JvmStatic
    fun methodName(method: Int) = names[method - 1]

    @JvmStatic
    fun parseMethod(name: String): Int {
        val i = names.indexOf(name)
        // The lookup is exact, so an unknown or lower-case name fails with
        // IllegalArgumentException.
        require(i >= 0)
        return i + 1
    }

    /**
     * Unknown names map to 0 and are filtered out, so "OPTIONS, SETUP, FOO" gives [4, 10]; a null
     * header gives an empty list.
     */
    @JvmStatic
    fun parsePublicHeader(publicHeader: String?): ImmutableList<Int> =
        ImmutableList.copyOf(publicHeader?.split(',')?.map { names.indexOf(it.trim()) + 1 }?.filter { it > 0 } ?: emptyList())

    @JvmStatic
    fun parseSessionHeader(session: String): SessionHeader {
        // Matches an id with an optional timeout in seconds, so "47112344;timeout=30" gives id
        // 47112344 and 30000 ms.
        val g = Regex("([\\w$.+-]+)\\s*(?:;\\s*timeout=(\\d+))?").matchEntire(session.trim())?.groupValues
            ?: throw y0.ParserException.malformed("Malformed Session header: $session", null)
        // Without a timeout the group is empty and the 60000 ms default applies.
        return SessionHeader(g[1], if (g[2].isEmpty()) 60000 else g[2].toLong() * 1000)
    }

    /**
     * Splits at the first colon, so "u:p:q" gives user u and password p:q, while "u" alone gives
     * an empty password.
     */
    @JvmStatic
    fun parseUserInfo(uri: Uri): Credentials? = uri.userInfo?.let { Credentials(it.substringBefore(':'), it.substringAfter(':', "")) }

    @JvmStatic
    fun parseWwwAuthenticate(header: String): Auth {
        // Only the scheme word before the first space decides the kind, ignoring case.
        val kind = when (header.substringBefore(' ').lowercase()) {
            "basic" -> 1
            "digest" -> 2
            else -> throw y0.ParserException.malformed("Unsupported WWW-Authenticate: $header", null)
        }
        // A value may be quoted or bare; only one of the two groups matches, so concatenating them
        // gives the value. Names are lower-cased, and a repeated name keeps its last value: Digest
        // realm="r", nonce=abc gives {realm=r, nonce=abc}.
        val p = Regex("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").findAll(header)
            .associate { it.groupValues[1].lowercase() to it.groupValues[2] + it.groupValues[3] }
        // Digest needs a nonce because authorization hashes it into the response; Basic needs no
        // parameters.
        if (kind == 2 && "nonce" !in p) throw y0.ParserException.malformed("Digest without nonce: $header", null)
        return Auth(kind, p)
    }

    // Resolves a control or RTP-Info URL against the base URI ("*" is the base itself).
    @JvmStatic
    fun resolveUri(base: Uri?, url: String): Uri = when {
        base == null || url.contains("://") -> Uri.parse(url)
        url == "*" -> base
        else -> Uri.parse("$base".trimEnd('/') + "/" + url)
    }
}

class SessionHeader(@JvmField val c: Any?, @JvmField val b: Long)

class Credentials(@JvmField val user: String, @JvmField val password: String)

// a: 1 Basic, 2 Digest; p: the challenge's parameters (realm, nonce, opaque).
class Auth(@JvmField val a: Int, private val p: Map<String, String>) {
    fun authorization(c: Credentials, method: String, uri: String): String {
        // Basic is the base64 of user:password.
        if (a == 1) return "Basic " + Base64.getEncoder().encodeToString("${c.user}:${c.password}".toByteArray())
        val realm = p["realm"]
        val nonce = p["nonce"]
        // The response is MD5 of HA1:nonce:HA2. HA1 hashes user:realm:password, HA2 hashes
        // method:uri, and each hash is written as lower-case hex.
        val r = md5("${md5("${c.user}:$realm:${c.password}")}:$nonce:${md5("$method:$uri")}")
        return "Digest username=\"${c.user}\", realm=\"$realm\", nonce=\"$nonce\", uri=\"$uri\", response=\"$r\"" +
            (p["opaque"]?.let { ", opaque=\"$it\"" } ?: "")
    }

    /**
     * Each byte becomes two lower-case hex digits, so the digest is always 32 characters long.
     */
    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}

// The range start in µs.
class RtspRange(@JvmField val a: Long) {
    companion object {
        /**
         * A start of 0, which parse returns for npt=now.
         */
        @JvmField val DEFAULT = RtspRange(0)

        @JvmStatic
        fun parse(h: String): RtspRange {
            // Accepts seconds, m:s or h:m:s with an optional fraction, followed by a dash;
            // whatever follows the dash is ignored.
            val t = Regex("npt=(now|\\d+(?::\\d+){0,2}(?:\\.\\d+)?)-.*").matchEntire(h.trim())?.groupValues?.get(1)
                ?: throw y0.ParserException.malformed("Malformed Range: $h", null)
            // Each colon multiplies the running total by 60 before the next part is added, so
            // npt=1:02:03.5- gives 3723.5 s, rounded to 3,723,500,000 µs.
            return if (t == "now") DEFAULT else RtspRange(Math.round(t.split(':').fold(0.0) { x, p -> x * 60 + p.toDouble() } * 1e6))
        }
    }
}

class Timing(@JvmField val uri: Uri, @JvmField val seq: Int, @JvmField val rtpTime: Long)

object RtpInfoParser {
    @JvmStatic
    fun parse(sessionUri: Uri?, rtpInfo: String): ImmutableList<Timing> {
        val list = ArrayList<Timing>()
        // Entries are split at commas and fields at semicolons, as in
        // url=track1;seq=45102;rtptime=12345.
        for (e in rtpInfo.split(',')) {
            var url: String? = null
            // -1 marks a seq or rtptime that the entry leaves out.
            var seq = -1
            var time = -1L
            for (p in e.split(';')) {
                // Splits at the first =, so a url keeps any later = signs; a field with no = gets
                // an empty value.
                val v = p.substringAfter('=', "").trim()
                try {
                    when (p.substringBefore('=').trim()) {
                        "url" -> url = v
                        "seq" -> seq = v.toInt()
                        "rtptime" -> time = v.toLong()
                    }
                } catch (x: NumberFormatException) {
                    // A non-numeric seq or rtptime becomes a ParserException that carries the
                    // NumberFormatException as its cause.
                    throw y0.ParserException.malformed("Malformed RTP-Info: $rtpInfo", x)
                }
            }
            // An entry without a url is rejected; a relative url resolves against the session URI.
            list.add(Timing(RtspMessageUtil.resolveUri(sessionUri, url ?: throw y0.ParserException.malformed("RTP-Info without url: $rtpInfo", null)), seq, time))
        }
        return ImmutableList.copyOf(list)
    }
}

class Sdp {
    @JvmField val fields = LinkedHashMap<String, String>() // fields other than a= and m=, by letter
    @JvmField val attributes = LinkedHashMap<String, String>() // session attributes
    @JvmField val media = ArrayList<Media>()
}

class Media(@JvmField val type: String, @JvmField val port: Int, @JvmField val proto: String, @JvmField val fmt: String) {
    @JvmField val fields = LinkedHashMap<String, String>()
    @JvmField val attributes = LinkedHashMap<String, String>()
}

object SdpParser {
    /**
     * One lower-case letter, then =, then the value.
     */
    private val line = Regex("([a-z])=(.*)")
    /**
     * Groups: media type, port (a /count suffix is dropped), protocol, and the rest as formats.
     */
    private val media = Regex("(\\S+) (\\d+)(?:/\\d+)? (\\S+) (.+)")

    @JvmStatic
    fun parse(sdp: String): Sdp {
        val s = Sdp()
        // These start at session level and switch to each new media section, so the lines after an
        // m= belong to that media until the next m=.
        var fields = s.fields
        var attributes = s.attributes
        // Accepts both \n and \r\n line ends, and skips blank lines.
        for (l in sdp.split('\n').map { it.trimEnd('\r') }.filter { it.isNotEmpty() }) {
            val (k, v) = (line.matchEntire(l) ?: throw y0.ParserException.malformed("Malformed SDP line: $l", null)).destructured
            // For a=, the name is the text before the first colon and the value the text after it,
            // so a flag such as a=recvonly stores an empty value. Any other letter keeps only its
            // last value.
            when (k) {
                "a" -> attributes[v.substringBefore(':')] = v.substringAfter(':', "")
                "m" -> {
                    val g = media.matchEntire(v)?.groupValues ?: throw y0.ParserException.malformed("Malformed SDP media: $l", null)
                    // m=video 0 RTP/AVP 96 gives type video, port 0, proto RTP/AVP and fmt 96.
                    val md = Media(g[1], g[2].toInt(), g[3], g[4])
                    s.media.add(md)
                    fields = md.fields
                    attributes = md.attributes
                }
                else -> fields[k] = v
            }
        }
        // Checked after all lines, against session-level fields only, so a v= that appears after
        // the first m= goes to that media and this check then fails.
        if (s.fields["v"] != "0") throw y0.ParserException.malformed("SDP without v=0", null)
        return s
    }
}
