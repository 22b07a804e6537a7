/*
 * A one-method reply callback that takes the encoded reply, which may be null. As a fun interface
 * it can be written as a lambda.
 */
package replies

import java.nio.ByteBuffer

fun interface ReplySink {
    fun reply(reply: ByteBuffer?)
}
