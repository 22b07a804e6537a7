/*
 * c_2 owns one DartExecutor. DartExecutor implements MessengerHost with a concurrent map from
 * channel name to handler, so send calls the registered handler directly on the caller's thread,
 * and setMessageHandler replaces or removes entries. c only appends entry points to started and
 * runs nothing.
 */
package x6

import android.content.Context
import channel.MessageHandler
import replies.ReplySink
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

// A background engine without native code: no Dart runs, its executor is an in-process messenger.
class c_2(context: Context, flag: Boolean) {
    /**
     * Created together with the engine and never replaced. context and flag are not kept.
     */
    @JvmField
    val c = DartExecutor()
}

// Hands a message to the handler registered for its channel (an unknown channel answers null) and records the
// entry points started on it.
class DartExecutor : host.MessengerHost {
    @JvmField
    val handlers = ConcurrentHashMap<String, MessageHandler>()

    @JvmField
    val started = ArrayList<q4.f_2>()

    override fun send(channel: String, message: ByteBuffer?, reply: ReplySink?) {
        // A missing reply sink becomes one that does nothing, so a handler can always answer.
        val sink = reply ?: ReplySink {}
        // A null message is passed as an empty buffer, so handlers never receive null.
        handlers[channel]?.onMessage(message ?: ByteBuffer.allocate(0), sink) ?: sink.reply(null)
    }

    override fun setMessageHandler(channel: String, handler: MessageHandler?, taskQueue: Any?) {
        // taskQueue is ignored, so handlers run on whichever thread calls send. A null handler
        // removes the channel's entry.
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun c(cb: q4.f_2) {
        started.add(cb)
    }
}
