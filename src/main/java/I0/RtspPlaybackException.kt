/*
 * An IOException for RTSP playback errors, built from either a message or a cause.
 */
package I0

import java.io.IOException

open class RtspPlaybackException : IOException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
