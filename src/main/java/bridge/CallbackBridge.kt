/*
 * Answers method calls by name alone. Any of the eight platform-view call names gets a null
 * success, and every other name is reported as not implemented, so no view is ever created or
 * changed here.
 */
package bridge

import calls.acknowledge
import channel.CallHandler
import channel.CallResult
import channel.MethodInvocation

// Holds a target (an event sink or a font callback); kind 6 is the "flutter/platform_views_2" handler.
class CallbackBridge(@JvmField var target: Any?, kind: Int) : CallHandler {
    override fun onMethodCall(call: MethodInvocation, result: CallResult) = acknowledge(result, call.method in CALLS)

    private companion object {
        val CALLS = setOf("create", "dispose", "resize", "offset", "touch", "setDirection", "clearFocus",
            "synchronizeToNativeViewHierarchy")
    }
}
