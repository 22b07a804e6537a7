/*
 * Connects a named channel to the messenger in both directions. setHandler wraps a CallHandler so
 * that each incoming message is decoded into a MethodInvocation and its answer is encoded back as
 * a success or error envelope. invokeMethod encodes an outgoing call and decodes the reply into
 * the caller's ChannelReply.
 */
package channel

import engine.ChannelReply
import host.MessengerHost
import replies.ReplySink
import java.nio.ByteBuffer

// A method channel: calls to name go through the messenger, encoded with codec.
open class CallChannel(
    @JvmField val messenger: MessengerHost,
    @JvmField val name: String,
    @JvmField val codec: CallCodec,
    private val taskQueue: Any?
) {
    fun setHandler(handler: CallHandler?) {
        messenger.setMessageHandler(name, handler?.let {
            object : MessageHandler {
                override fun onMessage(buffer: ByteBuffer, reply: ReplySink) {
                    it.onMethodCall(codec.decodeMethodCall(buffer), object : ChannelReply {
                        override fun success(result: Any?) = reply.reply(codec.encodeSuccessEnvelope(result))

                        override fun error(code: String, message: String?, details: Any?) =
                            reply.reply(codec.encodeErrorEnvelope(code, message, details))

                        // Not implemented travels as a null reply, which the invokeMethod side
                        // turns back into notImplemented.
                        override fun notImplemented() = reply.reply(null)
                    })
                }
            }
        }, taskQueue)
    }

    fun invokeMethod(method: String, arguments: Any?, callback: ChannelReply?) {
        messenger.send(name, codec.encodeMethodCall(MethodInvocation(method, arguments)), callback?.let {
            // A null reply means the call was not implemented; otherwise the envelope decides
            // between success and error.
            ReplySink { reply -> if (reply == null) it.notImplemented() else codec.decodeEnvelope(reply, it) }
        })
    }
}
