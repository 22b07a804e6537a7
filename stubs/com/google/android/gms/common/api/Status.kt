// Stand-in for Play services' Status: a result code with an optional message, parcelled as both.
package com.google.android.gms.common.api

import android.os.Parcel
import android.os.Parcelable

class Status(@JvmField val statusCode: Int, @JvmField val statusMessage: String?) : Parcelable {
    val isSuccess get() = statusCode <= 0

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(statusCode)
        dest.writeString(statusMessage)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Status> {
            override fun createFromParcel(source: Parcel) = Status(source.readInt(), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<Status>(size)
        }
    }
}
