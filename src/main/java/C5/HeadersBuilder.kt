/*
 * Collects RTSP headers into a Guava list multimap whose keys pass through
 * RtspHeaders.canonicalName. Any spelling of a name therefore lands under one key, and a repeated
 * name keeps all its values in insertion order. The three-argument constructor seeds the standard
 * headers, and RtspHeaders later freezes the builder with build().
 */
package C5

import com.google.common.collect.ImmutableListMultimap

// Header builder: values kept in order under their canonical names.
class HeadersBuilder(kind: Int) {
    @JvmField val values: ImmutableListMultimap.Builder<String, String> = ImmutableListMultimap.builder()

    /**
     * A null argument skips its header: with userAgent and sessionId both null, only CSeq is
     * added.
     */
    constructor(cseq: Int, userAgent: String?, sessionId: String?) : this(19) {
        add("CSeq", "$cseq")
        userAgent?.let { add("User-Agent", it) }
        sessionId?.let { add("Session", it) }
    }

    fun add(name: String, value: String) {
        values.put(R0.RtspHeaders.canonicalName(name), value)
    }

    fun C(lines: List<String>) {
        for (l in lines) {
            // Splits at the first colon only, so "Range: npt=0-" gives the name Range and the
            // value npt=0-. A line with no colon, or one that starts with a colon (i <= 0), is
            // dropped.
            val i = l.indexOf(':')
            if (i > 0) add(l.substring(0, i).trim(), l.substring(i + 1).trim())
        }
    }
}
