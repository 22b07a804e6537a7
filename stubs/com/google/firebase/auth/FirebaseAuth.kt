// Stand-in for Firebase Auth: its app, tenant id and custom auth domain.
package com.google.firebase.auth

import com.google.firebase.FirebaseApp

class FirebaseAuth(@JvmField val a: FirebaseApp, private val tenantId: String?) {
    @JvmField
    var A: String? = null

    fun b() = tenantId
}
