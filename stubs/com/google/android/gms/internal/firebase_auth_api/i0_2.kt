// Stand-in for the auth back end's token response, its JWT lifetime helper and its sign-in holder.
package com.google.android.gms.internal.firebase_auth_api

import android.util.Base64
import app.util.PluginHandler

class i0_2(@JvmField val a: String?, @JvmField val b: String?) : J_2

object b2_2 {
    // Lifetime in seconds: exp - iat of the token's payload.
    @JvmStatic
    fun l(idToken: String?): Long {
        val payload = Base64.decode(idToken!!.split('.')[1], Base64.URL_SAFE)
        val jwt = PluginHandler.parseJwt(String(payload, Charsets.UTF_8))
        return jwt.second as Long - jwt.first as Long
    }
}

class Q3_2(@JvmField val d: Any?)
