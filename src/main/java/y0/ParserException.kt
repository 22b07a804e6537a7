/*
 * An IOException for input that cannot be parsed. malformed builds one from a message and a cause,
 * either of which may be null.
 */
package y0

import java.io.IOException

class ParserException(message: String?, cause: Throwable?) : IOException(message, cause) {
    companion object {
        @JvmStatic
        fun malformed(message: String?, cause: Throwable?) = ParserException(message, cause)
    }
}
