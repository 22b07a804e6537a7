/*
 * The three ways a method call can be answered: a success value, an error code with a message and
 * details, or not-implemented.
 */
package engine

import channel.CallResult

interface ChannelReply : CallResult {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}
