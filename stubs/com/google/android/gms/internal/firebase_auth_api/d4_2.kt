// Stand-in for the auth SDK's bundled keyset library: AEAD keysets kept as hex in preferences, primitive lookup, AES-SIV parameters.
package com.google.android.gms.internal.firebase_auth_api

import android.content.Context
import app.util.PluginHandler
import com.google.android.gms.common.api.Status
import java.io.IOException
import java.security.GeneralSecurityException
import javax.crypto.KeyGenerator

// Keyset handle; the sign-in continuation A stands in for the auth back end and reports success.
open class d4_2(@JvmField val keyset: y7_2? = null) {
    open fun A(token: q0_2, p1: String?, p2: String?, isNewUser: Boolean, p4: Any?, callback: C_2, failure: Q_2) {
        callback.a(Status(0, null))
    }
}

class y7_2(private val bytes: ByteArray) {
    fun c() = bytes
}

object w4_2 {
    @JvmStatic
    fun s(bytes: ByteArray) = bytes.toHexString()
}

class KeyTemplate(@JvmField val algorithm: String, @JvmField val bits: Int)

object n2_2 {
    @JvmField
    val b = KeyTemplate("AES", 256)
}

// Key managers by algorithm; a keyset is only made or read for a registered one.
object m2_2 {
    @JvmField
    val registered = HashSet<String>()

    @JvmStatic
    fun a() {
        registered.add(n2_2.b.algorithm)
    }
}

class h4_2 {
    @JvmField var a: Context? = null
    @JvmField var b: String? = null
    @JvmField var c: String? = null
    @JvmField var M: KeyTemplate? = null
    // Android keystore master key URI: the keystore is a device, so the keyset is not wrapped with it.
    @JvmField var d: String? = null

    @Throws(IOException::class, GeneralSecurityException::class)
    fun a(): d4_2 {
        val t = M!!
        if (t.algorithm !in m2_2.registered) throw GeneralSecurityException("No key manager for " + t.algorithm)
        val hex = a!!.getSharedPreferences(c, Context.MODE_PRIVATE).getString(b, null)
        if (hex != null) {
            val bytes = runCatching { hex.hexToByteArray() }.getOrNull()?.takeIf { it.size * 8 == t.bits }
                ?: throw GeneralSecurityException("Cannot read keyset " + b)
            return d4_2(y7_2(bytes))
        }
        val keyset = y7_2(KeyGenerator.getInstance(t.algorithm).apply { init(t.bits) }.generateKey().encoded)
        PluginHandler(a!!, b, c).writeKeyset(keyset)
        return d4_2(keyset)
    }
}

class d2_2(private val key: Any) {
    fun a() = key
}

interface O4_2 {
    fun zza(): Class<*>
}

data class M4_2(val keyClass: Class<*>, val primitiveClass: Class<*>)

fun interface PrimitiveFn {
    @Throws(GeneralSecurityException::class)
    fun a_4(key: Any): Any?
}

class K4_2(@JvmField val c: PrimitiveFn)

class L4_2(@JvmField val a: Map<M4_2, K4_2>)

interface N4_2 {
    @Throws(GeneralSecurityException::class)
    fun b(keyHolder: d2_2): Any?
}

enum class Z1_2 { TINK, CRUNCHY, NO_PREFIX }

data class p3_2(val keySizeBytes: Int, val variant: Z1_2)
