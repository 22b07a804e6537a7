/*
 * Core channel contracts. A handler receives raw bytes together with a sink for its reply, a codec
 * converts between values and byte buffers, and a CallHandler answers decoded method calls through
 * a CallResult.
 */
package channel

import dispatch.DispatchAction
import replies.ReplySink
import java.nio.ByteBuffer

interface MessageHandler {
    fun onMessage(buffer: ByteBuffer, reply: ReplySink)
}

interface MessageCodec {
    fun encodeMessage(message: Any?): ByteBuffer?

    fun decodeMessage(message: ByteBuffer?): Any?
}

// The app's handler of a message channel; it answers through reply.
interface MessageReceiver {
    fun receive(message: Any?, reply: DispatchAction)
}

interface CallHandler {
    fun onMethodCall(call: MethodInvocation, result: CallResult)
}

interface CallResult

class MethodInvocation(@JvmField val method: String, @JvmField val arguments: Any?) {
    /**
     * Reads a key from a map argument, returning null when arguments is null or lacks the key. A
     * non-map arguments throws ClassCastException, and the cast to T is unchecked, so a wrong type
     * fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as Map<*, *>?)?.get(key) as T?
}
