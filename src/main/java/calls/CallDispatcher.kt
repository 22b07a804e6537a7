/*
 * Acknowledges method calls without acting on them. acknowledge answers a known call with
 * success(null) and any other call with notImplemented. The result must be a ChannelReply or the
 * cast throws. CallDispatcher counts every method whose name starts with "TextInput." as known.
 */
package calls

import channel.CallHandler
import channel.CallResult
import channel.MethodInvocation
import engine.ChannelReply

// No text-input or platform-view delegate exists here: a channel's known calls are acknowledged, others are not
// implemented.
fun acknowledge(result: CallResult, known: Boolean) =
    (result as ChannelReply).run { if (known) success(null) else notImplemented() }

// Kind 11: the "flutter/textinput" handler.
class CallDispatcher(owner: Any?, kind: Int) : CallHandler {
    override fun onMethodCall(call: MethodInvocation, result: CallResult) =
        acknowledge(result, call.method.startsWith("TextInput."))
}
