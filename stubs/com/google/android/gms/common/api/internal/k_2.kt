// Stand-in for Play services' listener key: identifies a listener by its type and identity.
package com.google.android.gms.common.api.internal

data class k_2(private val listener: Any, private val type: String) {
    fun a() = "$type@${System.identityHashCode(listener)}"
}
