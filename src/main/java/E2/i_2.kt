package E2

import channel.MessageCodec
import dispatch.MessageChannel

@Suppress("UNCHECKED_CAST")
class i_2(messenger: H6.f_2, name: String, codec: Any?, taskQueue: Any?, kind: Int) :
    MessageChannel(messenger, name, codec as MessageCodec, taskQueue) {
    // reply, when given, is a (Any?) -> Unit that gets the decoded reply.
    fun C(message: Any?, reply: Any?) = send(message, reply as ((Any?) -> Unit)?)
}
