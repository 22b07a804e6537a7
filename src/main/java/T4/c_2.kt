/*
 * Turns a null reply into a channel-error failure through R6.T_2.result, then passes the Result to
 * callback.
 */
package T4

// Kind 18: turns the reply of JavaScriptChannel.postMessage into a Result for callback.
class c_2(private val callback: Any?, kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(reply: Any?) = (callback as (Result<Any?>) -> Unit)(R6.T_2.result(reply, "JavaScriptChannel.postMessage"))
}
