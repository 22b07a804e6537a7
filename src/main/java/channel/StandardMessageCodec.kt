/*
 * Two value codecs and the method codecs built on them. StandardMessageCodec writes each value as
 * a one-byte type tag followed by its payload in big-endian order, recursing into lists and maps.
 * JsonMessageCodec wraps a value in a one-element JSON array. CallCodec builds calls and reply
 * envelopes as lists on top of either codec, so anything the codec can put in a list can travel as
 * arguments or results.
 */
package channel

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

// Binary codec for null, booleans, numbers, strings, byte arrays, lists and maps. Subclasses add their own types
// in writeValue and readValueOfType.
open class StandardMessageCodec : MessageCodec {
    override fun encodeMessage(message: Any?): ByteBuffer? {
        // A null message encodes to no buffer at all, and decodeMessage maps a null buffer back to
        // null.
        if (message == null) return null
        val bytes = ByteArrayOutputStream()
        writeValue(DataOutputStream(bytes), message)
        return ByteBuffer.wrap(bytes.toByteArray())
    }

    override fun decodeMessage(message: ByteBuffer?): Any? = message?.let { readValue(it) }

    open fun writeValue(out: DataOutputStream, value: Any?) {
        // Int and Long keep their own tags, while any other Number, such as Float or Short, is
        // widened to a Double under tag 6 and decodes as a Double. A String goes as UTF-8 bytes
        // after an Int length, so "hi" is tag 7, length 2, then the two bytes. Any other type
        // throws IllegalArgumentException.
        when (value) {
            null -> out.write(0)
            true -> out.write(1)
            false -> out.write(2)
            is Int -> { out.write(3); out.writeInt(value) }
            is Long -> { out.write(4); out.writeLong(value) }
            is Number -> { out.write(6); out.writeDouble(value.toDouble()) }
            is String -> { out.write(7); writeBytes(out, value.toByteArray()) }
            is ByteArray -> { out.write(8); writeBytes(out, value) }
            is List<*> -> { out.write(12); out.writeInt(value.size); value.forEach { writeValue(out, it) } }
            is Map<*, *> -> {
                // After the Int count, each entry is written as its key followed by its value.
                out.write(13)
                out.writeInt(value.size)
                value.forEach { (k, v) -> writeValue(out, k); writeValue(out, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: $value")
        }
    }

    /**
     * The tag byte is read unsigned, so a subclass sees 128 rather than -128.
     */
    fun readValue(buffer: ByteBuffer): Any? = readValueOfType(buffer.get().toInt() and 0xff, buffer)

    open fun readValueOfType(type: Int, buffer: ByteBuffer): Any? = when (type) {
        0 -> null
        1 -> true
        2 -> false
        3 -> buffer.getInt()
        4 -> buffer.getLong()
        6 -> buffer.getDouble()
        7 -> String(readBytes(buffer))
        8 -> readBytes(buffer)
        // Elements are read in order, each with its own tag.
        12 -> List(buffer.getInt()) { readValue(buffer) }
        // Maps decode into a HashMap, so the sender's entry order is not kept.
        13 -> HashMap<Any?, Any?>().apply { repeat(buffer.getInt()) { put(readValue(buffer), readValue(buffer)) } }
        else -> throw IllegalArgumentException("Message corrupted")
    }

    private fun writeBytes(out: DataOutputStream, bytes: ByteArray) {
        out.writeInt(bytes.size)
        out.write(bytes)
    }

    /**
     * Reads the Int length and then exactly that many bytes, advancing the buffer past them.
     */
    private fun readBytes(buffer: ByteBuffer) = ByteArray(buffer.getInt()).also { buffer.get(it) }

    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
    }
}

// Codec for JSON values; objects and arrays decode to maps and lists.
object JsonMessageCodec : MessageCodec {
    /**
     * JSONObject.wrap turns maps and collections into JSON objects and arrays, and the outer array
     * lets a bare string or number be sent as JSON text.
     */
    override fun encodeMessage(message: Any?): ByteBuffer? =
        message?.let { ByteBuffer.wrap(JSONArray().put(JSONObject.wrap(it)).toString().toByteArray()) }

    /**
     * Reads the remaining bytes, parses them, and takes the single element of the outer array.
     */
    override fun decodeMessage(message: ByteBuffer?): Any? = message?.let {
        val bytes = ByteArray(it.remaining()).also { b -> it.get(b) }
        unwrap((JSONTokener(String(bytes)).nextValue() as JSONArray).get(0))
    }

    private fun unwrap(value: Any?): Any? = when (value) {
        is JSONArray -> List(value.length()) { unwrap(value.get(it)) }
        is JSONObject -> value.keys().asSequence().associateWith { unwrap(value.get(it)) }
        // JSON null becomes Kotlin null, and objects become maps that keep the iteration order of
        // keys().
        JSONObject.NULL -> null
        else -> value
    }
}

// A method codec: calls travel as [method, arguments], replies as [result] or [code, message, details].
abstract class CallCodec(private val values: MessageCodec) {
    /**
     * The call travels as the two-element list [method, arguments].
     */
    fun encodeMethodCall(call: MethodInvocation) = values.encodeMessage(listOf(call.method, call.arguments))

    fun decodeMethodCall(message: ByteBuffer): MethodInvocation {
        val call = values.decodeMessage(message) as List<*>
        return MethodInvocation(call[0] as String, call[1])
    }

    fun encodeSuccessEnvelope(result: Any?) = values.encodeMessage(listOf(result))

    fun encodeErrorEnvelope(code: String, message: String?, details: Any?) =
        values.encodeMessage(listOf(code, message, details))

    fun decodeEnvelope(envelope: ByteBuffer, result: engine.ChannelReply) {
        val reply = values.decodeMessage(envelope) as List<*>
        // One element means success; otherwise the list is read as [code, message, details], so an
        // error envelope must have three entries.
        if (reply.size == 1) result.success(reply[0]) else result.error(reply[0] as String, reply[1] as String?, reply[2])
    }
}

class StandardCallCodec : CallCodec(StandardMessageCodec.INSTANCE) {
    companion object {
        @JvmField
        val INSTANCE = StandardCallCodec()
    }
}

class JsonCallCodec : CallCodec(JsonMessageCodec) {
    companion object {
        @JvmField
        val INSTANCE = JsonCallCodec()
    }
}
