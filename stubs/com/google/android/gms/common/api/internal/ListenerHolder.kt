// Stand-in for Play services' listener holder: its key identifies a listener by its type and identity.
package com.google.android.gms.common.api.internal

class ListenerHolder {
    data class ListenerKey(private val listener: Any, private val type: String) {
        fun toIdString() = "$type@${System.identityHashCode(listener)}"
    }
}
