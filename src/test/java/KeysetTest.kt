/*
 * Checks keyset storage in shared preferences, the cached crypto helper, lookup of a primitive
 * constructor by key and primitive class, and validation in the AES-SIV parameter builder.
 * Failures are compared by exception message through err.
 */
import android.preference.PreferenceManager
import android.content.Context
import app.util.PluginHandler
import com.google.android.gms.internal.firebase_auth_api.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeysetTest {
    private val ctx = RuntimeEnvironment.getApplication()

    private fun err(f: () -> Unit) = assertThrows(Exception::class.java, f).message!!

    @Test
    fun writeKeyset() {
        // A null file name writes to the default preferences, "f" to the file "f"; the byte −85 is
        // 0xAB unsigned, stored as "ab".
        for (f in listOf(null, "f")) PluginHandler(ctx, "ks", f).writeKeyset(y7_2(byteArrayOf(-85)))
        for (p in listOf(PreferenceManager.getDefaultSharedPreferences(ctx), ctx.getSharedPreferences("f", Context.MODE_PRIVATE)))
            assertEquals("ab", p.getString("ks", null))
        assertEquals("keysetName cannot be null", err { PluginHandler(ctx, null, null) })
    }

    @Test
    fun cryptoHelper() {
        PluginHandler.instance = null
        val p = ctx.getSharedPreferences("com.google.firebase.auth.api.crypto.b", Context.MODE_PRIVATE)
        // "zz" is not hex; afterwards the preference must hold w4_2.s of the new helper's keyset,
        // so it has been replaced.
        p.edit().putString("StorageCryptoKeyset", "zz").commit()
        val a = PluginHandler.getCryptoHelper(ctx, "a")
        // The same name returns the cached helper; a new name builds another and makes it the only
        // cached instance.
        assertSame(a, PluginHandler.getCryptoHelper(ctx, "a"))
        val b = PluginHandler.getCryptoHelper(ctx, "b")
        assertSame(b, PluginHandler.instance)
        assertEquals(p.getString("StorageCryptoKeyset", null), w4_2.s((b.second as d4_2).keyset!!.c()))
    }

    @Test
    fun primitiveLookup() {
        val reg = L4_2(mapOf(M4_2(String::class.java, Runnable::class.java) to K4_2 { "p$it" }))
        // The registry maps (String, Runnable) to a constructor giving "p" plus the key, so "k"
        // with Runnable yields "pk".
        fun b(c: Class<*>) = PluginHandler(0, reg, object : O4_2 { override fun zza() = c }, true).b(d2_2("k"))
        assertEquals("pk", b(Runnable::class.java))
        val m = err { b(Thread::class.java) }
        // For an unregistered pair the message must name both the key class and the primitive
        // class.
        assertTrue(m.startsWith("No PrimitiveConstructor for") && "String" in m && "Thread" in m)
    }

    @Test
    fun aesSivParameters() {
        val h = PluginHandler(0, false)
        // Key size is checked before variant, so with neither set the key size error comes first.
        assertEquals("Key size is not set", err { h.buildParameters() })
        listOf(32, 48, 64).forEach(h::setKeySizeBytes)
        // 32, 48 and 64 are accepted and the last one, 64, is kept; 16 is rejected.
        assertTrue(err { h.setKeySizeBytes(16) }.startsWith("Invalid key size 16"))
        assertEquals("Variant is not set", err { h.buildParameters() })
        h.second = Z1_2.TINK
        assertEquals(p3_2(64, Z1_2.TINK), h.buildParameters())
    }
}
