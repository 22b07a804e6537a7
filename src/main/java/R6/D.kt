/*
 * Holds pieces of the maps messaging bridge: a codec that carries tile points as a custom type, a
 * continuation wrapper, and the conversion of a reply list into a Result. T_2.result alone tells a
 * success ([value]) apart from an error ([code, message, details]) or a missing reply (null), and
 * z_2 passes that Result to its continuation.
 */
package R6

import android.util.Log
import channel.StandardMessageCodec
import java.io.DataOutputStream
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation

// The maps API: its messenger and the suffix of its channel names.
class D(@JvmField val a: host.MessengerHost, @JvmField val b: String)

// A tile provider: g holds the overlay id and the API, d the zoom; result gets the tile or its error.
class c1_2(@JvmField var g: Any?, @JvmField var d: Int) {
    @JvmField
    var result: Any? = null
}

class J0_2(@JvmField val x: Int, @JvmField val y: Int)

// The maps API codec: a tile point travels as type 128 and [x, y].
object a1_2 : StandardMessageCodec() {
    fun h() = this

    override fun writeValue(out: DataOutputStream, value: Any?) {
        if (value !is J0_2) return super.writeValue(out, value)
        // A point (4, 7) is written as byte 128 followed by the standard encoding of the list [4,
        // 7].
        out.write(128)
        writeValue(out, listOf(value.x, value.y))
    }

    override fun readValueOfType(type: Int, buffer: ByteBuffer): Any? {
        if (type != 128) return super.readValueOfType(type, buffer)
        // x and y must come back as Int entries, or the casts throw.
        val xy = readValue(buffer) as List<*>
        return J0_2(xy[0] as Int, xy[1] as Int)
    }
}

class X0_2(private val completion: Any?) : Continuation<Any?> {
    /**
     * The cast runs on every use, so a completion of the wrong type fails when it is used rather
     * than when the wrapper is built.
     */
    @Suppress("UNCHECKED_CAST")
    private val next get() = completion as Continuation<Any?>

    override val context get() = next.context

    /**
     * Forwards the result unchanged to the wrapped continuation.
     */
    override fun resumeWith(result: Result<Any?>) = next.resumeWith(result)
}

// The error a Dart-side reply carries.
class T_2(@JvmField val code: String, message: String?, @JvmField val details: Any?) : RuntimeException(message) {
    companion object {
        /**
         * Logs the error under the FlutterError tag, then returns it.
         */
        @JvmStatic
        fun A(code: String, message: String, details: Any?): Any =
            T_2(code, message, details).also { Log.e("FlutterError", "$code: $message", it) }

        // A reply is [value], [code, message, details], or null when nothing answered on channel.
        @JvmStatic
        fun result(reply: Any?, channel: String): Result<Any?> {
            // A null reply becomes a channel-error failure that names the channel.
            val list = reply as List<*>?
                ?: return Result.failure(T_2("channel-error", "Unable to establish connection on channel: '$channel'.", ""))
            // Any list longer than one is treated as an error triple, and a one-element list is a
            // success, so [null] succeeds with null.
            return if (list.size > 1) Result.failure(T_2(list[0] as String, list[1] as String?, list[2]))
            else Result.success(list[0])
        }
    }
}

class z_2(private val cont: x7.m, private val channelName: String, kind: Int) : (Any?) -> Unit {
    override fun invoke(reply: Any?) = cont.resumeWith(T_2.result(reply, channelName))
}
