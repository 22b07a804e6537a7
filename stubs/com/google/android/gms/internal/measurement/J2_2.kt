// Stand-in for Play services' base binder proxy: parcels carry the interface token and go to the remote binder.
package com.google.android.gms.internal.measurement

import android.os.IBinder
import android.os.Parcel

open class J2_2(private val remote: IBinder, private val descriptor: String) {
    fun b(): Parcel = N()

    fun c(data: Parcel, code: Int) = O(data, code)

    fun N(): Parcel = Parcel.obtain().apply { writeInterfaceToken(descriptor) }

    fun O(data: Parcel, code: Int) {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }
}
