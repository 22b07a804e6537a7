/*
 * An event sink: success delivers one event, and error reports a failure by code, message and
 * details.
 */
package channel

// An event sink of an event channel.
interface EventEmitter {
    fun success(event: Any?)

    fun error(code: String, message: String?, details: Any?)
}
