/*
 * Sends an android Message across a raw binder as a one-way call, writing the IMessengerCompat
 * interface token before the message.
 */
package ipc

import android.os.IBinder
import android.os.Message
import android.os.Parcel

class CompatMessenger(private val binder: IBinder) {
    fun send(message: Message) {
        val data = Parcel.obtain()
        try {
            data.writeInterfaceToken("com.google.android.gms.iid.IMessengerCompat")
            // The 1 marks that a non-null parcelable follows, as the receiving side expects.
            data.writeInt(1)
            message.writeToParcel(data, 0)
            // FLAG_ONEWAY returns without waiting, so no reply parcel is passed and remote
            // failures are not reported here.
            binder.transact(1, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            // Recycled in finally, so the parcel goes back to the pool even when transact throws.
            data.recycle()
        }
    }
}
