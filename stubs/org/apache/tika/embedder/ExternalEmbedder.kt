// Stand-in for Apache Tika's ExternalEmbedder (its stream-copy helper).
package org.apache.tika.embedder

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object ExternalEmbedder {
    // Copies until EOF; it runs inside a Runnable, so an IOException ends the copy quietly.
    @JvmStatic
    fun a(input: InputStream, output: OutputStream) {
        try {
            input.copyTo(output)
            output.flush()
        } catch (e: IOException) {
        }
    }
}
