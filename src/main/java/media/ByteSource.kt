/*
 * A small byte source for media: open a URI, read chunks until -1, then close. StreamSource reads
 * whatever InputStream its opener gives for the URI. ContextByteSource chooses on every open
 * between a local StreamSource for on-device URIs and an upstream source for everything else;
 * later read and close calls go to whichever one it chose. HttpSourceFactory creates sources that
 * each open an HTTP connection for their URI.
 */
package media

import android.content.Context
import android.net.Uri
import java.io.FileInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

interface ByteSource {
    fun open(uri: Uri)

    // Up to length bytes into buffer at offset; -1 at the end.
    fun read(buffer: ByteArray, offset: Int, length: Int): Int

    fun close()
}

interface SourceFactory {
    fun createSource(): ByteSource
}

// Reads the stream that opener gives for the URI.
class StreamSource(private val opener: (Uri) -> InputStream) : ByteSource {
    /**
     * Null before open and again after close.
     */
    private var stream: InputStream? = null

    override fun open(uri: Uri) {
        stream = opener(uri)
    }

    /**
     * open must come first, because the stream is null before it and after close, and !! throws on
     * null.
     */
    override fun read(buffer: ByteArray, offset: Int, length: Int) = stream!!.read(buffer, offset, length)

    override fun close() {
        stream?.close()
        // Clearing the field makes a second close do nothing.
        stream = null
    }
}

// Reads file, asset (file:///android_asset/... or asset:///...), content and android.resource URIs through the
// context, and any other URI through upstream.
class ContextByteSource(context: Context, private val upstream: ByteSource) : ByteSource {
    private val local = StreamSource { uri ->
        val path = uri.path!!
        when {
            // The ContentResolver handles both content and android.resource URIs.
            uri.scheme == "content" || uri.scheme == "android.resource" -> context.contentResolver.openInputStream(uri)!!
            uri.scheme == "asset" -> context.assets.open(path.substring(1))
            path.startsWith("/android_asset/") -> context.assets.open(path.substring(15))
            else -> FileInputStream(path)
        }
    }
    /**
     * Defaults to local, so a read or close before any open goes to the local source.
     */
    private var current: ByteSource = local

    override fun open(uri: Uri) {
        // Chosen again on every open, so a reused source can switch sides. A null scheme counts as
        // a local path, and schemes such as http go upstream.
        current = if (uri.scheme in listOf(null, "file", "asset", "content", "android.resource")) local else upstream
        current.open(uri)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int) = current.read(buffer, offset, length)

    /**
     * Closes only the source chosen by the last open.
     */
    override fun close() = current.close()
}

/**
 * kind is not kept. Every created source opens its own connection.
 */
class HttpSourceFactory(kind: Int) : SourceFactory {
    override fun createSource(): ByteSource =
        StreamSource { (URL(it.toString()).openConnection() as HttpURLConnection).inputStream }
}
