/*
 * A base video event type, and an error event that carries an optional message.
 */
package video

open class VideoEvent

class VideoErrorEvent(@JvmField val message: String?) : VideoEvent()
