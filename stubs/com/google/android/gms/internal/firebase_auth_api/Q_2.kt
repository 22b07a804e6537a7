// Stand-in for the auth back end's callback types: token responses, statuses and the token they carry.
package com.google.android.gms.internal.firebase_auth_api

import com.google.android.gms.common.api.Status

interface J_2

interface Q_2 {
    fun m(response: J_2)
    fun zza(str: String)
}

interface C_2 {
    fun a(status: Status)
}

class q0_2(
    @JvmField val refreshToken: String?,
    @JvmField val accessToken: String?,
    @JvmField val expiresIn: Long,
    @JvmField val tokenType: String
)
