/*
 * Sends raw bytes on a named channel with an optional reply sink, and registers or clears a
 * channel's handler along with an optional task queue.
 */
package host

import channel.MessageHandler
import replies.ReplySink
import java.nio.ByteBuffer

// Binary messenger between native code and the Dart side, handed in by the engine that loads the plug-in.
interface MessengerHost {
    fun send(channel: String, message: ByteBuffer?, reply: ReplySink?)

    fun setMessageHandler(channel: String, handler: MessageHandler?, taskQueue: Any?)
}
