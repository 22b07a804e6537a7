// Stand-in for Play services' remote call: runs against the connected client and completes the result source.
package com.google.android.gms.common.api.internal

interface RemoteCall<A, B> {
    fun accept(client: A, result: B)
}
