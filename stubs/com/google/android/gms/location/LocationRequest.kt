// Stand-in for Play services' LocationRequest: how often and how precisely to locate, parcelled in that order.
package com.google.android.gms.location

import android.os.Parcel
import android.os.Parcelable

class LocationRequest(val priority: Int, val intervalMillis: Long) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(priority)
        dest.writeLong(intervalMillis)
    }
}
