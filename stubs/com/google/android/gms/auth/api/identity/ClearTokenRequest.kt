// Stand-in for Play services' ClearTokenRequest: the token to clear, parcelled as a string.
package com.google.android.gms.auth.api.identity

import android.os.Parcel
import android.os.Parcelable

class ClearTokenRequest(val token: String) : Parcelable {
    override fun describeContents() = 0

    /**
     * A bare string, unlike Play services' SafeParcelable layout.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(token)
}
