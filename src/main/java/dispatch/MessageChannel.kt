/*
 * Wraps a named channel on a MessengerHost. Outgoing values are encoded before they are sent, and
 * replies are decoded before they reach the caller's lambda. Incoming messages go through a
 * PluginHandler that ties the receiver to this channel.
 */
package dispatch

import app.util.PluginHandler
import channel.MessageCodec
import channel.MessageReceiver
import host.MessengerHost
import replies.ReplySink

// A message channel: values sent on name go through the messenger, encoded with codec.
open class MessageChannel(
    @JvmField val messenger: MessengerHost,
    @JvmField val name: String,
    @JvmField val codec: MessageCodec,
    private val taskQueue: Any?
) {
    /**
     * With a null callback no ReplySink is built, so the messenger receives a null reply sink.
     */
    fun send(message: Any?, callback: ((Any?) -> Unit)?) {
        messenger.send(name, codec.encodeMessage(message), callback?.let { ReplySink { reply -> it(codec.decodeMessage(reply)) } })
    }

    // The PluginHandler holds the receiver in first and this channel in second, as onMessage reads them.
    fun setMessageHandler(receiver: MessageReceiver?) =
        messenger.setMessageHandler(name, receiver?.let { PluginHandler(0, it, this, false) }, taskQueue)
}
