/*
 * Maps webview objects to numeric ids, so that Registrar's codec can send a JavaScript channel
 * (u_2) as an id instead of as a value.
 */
package Z6

import channel.StandardMessageCodec
import java.io.DataOutputStream
import java.nio.ByteBuffer

// The instance manager: an instance's identifier is its place in the list.
class c_2 {
    private val instances = ArrayList<Any?>()

    fun add(instance: Any?) = instances.add(instance)

    /**
     * Compares by identity and returns the first matching position, or -1 when the instance is not
     * held.
     */
    fun id(instance: Any?) = instances.indexOfFirst { it === instance }.toLong()

    /**
     * The id is a list position, so an id outside the list throws IndexOutOfBoundsException.
     */
    fun get(id: Long) = instances[id.toInt()]

    /**
     * True when the instance is held, compared by identity.
     */
    fun d(instance: Any?) = id(instance) >= 0
}

// The webview registrar: messenger b, instance manager c; its codec sends a JavaScript channel as its identifier.
class Registrar(@JvmField var b: Any?, @JvmField var c: Any?) {
    private val codec = object : StandardMessageCodec() {
        override fun writeValue(out: DataOutputStream, value: Any?) {
            if (value !is u_2) return super.writeValue(out, value)
            // A channel goes out as byte 128 followed by its Long id, and readValueOfType turns
            // 128 plus that id back into the held object.
            out.write(128)
            writeValue(out, (c as c_2).id(value))
        }

        override fun readValueOfType(type: Int, buffer: ByteBuffer): Any? =
            if (type == 128) (c as c_2).get(readValue(buffer) as Long) else super.readValueOfType(type, buffer)
    }

    fun b(): StandardMessageCodec = codec
}

class WebApi(@JvmField val a: Registrar)

// A JavaScript channel of the webview.
class u_2(@JvmField val b: WebApi)
