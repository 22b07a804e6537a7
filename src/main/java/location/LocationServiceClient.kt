/*
 * Client side of the device location service over binder. The client holds one proxy to the remote
 * binder and a registry of listeners. The Parcelled classes write receivers and requests in a
 * fixed field order. StatusCallback completes a TaskCompletionSource when the service answers with
 * a Status, and CallbackStub also drops its transport when that Status is a failure.
 */
package location

import android.app.PendingIntent
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import api.FeatureInfo
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.J2_2
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.TaskCompletionSource
import listener.CallbackOwner

// The location service lives on the device: the caller hands in its binder and the features it announced.
class LocationServiceClient(service: IBinder, private val features: Array<FeatureInfo>?) {
    /**
     * A plain HashMap, not synchronized. Null keys and null values are allowed.
     */
    @JvmField
    val listeners: MutableMap<Any?, Any?> = HashMap()
    /**
     * Built once here, so every getService call returns the same proxy.
     */
    private val proxy = LocationServiceProxy(service)

    /**
     * May be null. The same array is returned, not a copy.
     */
    fun getAvailableFeatures() = features

    fun getService(): Any = proxy
}

/**
 * Passes the location manager's interface descriptor along with the remote binder.
 */
class LocationServiceProxy(remote: IBinder) :
    J2_2(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService")

/**
 * Holds a strong reference to owner for as long as this binder object lives.
 */
class CallbackTransport(@JvmField val owner: CallbackOwner) : Binder()

// Completes the source from the Status the service sends back (code 1).
open class StatusCallback(private val onDone: Runnable?, private val source: TaskCompletionSource<*>) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Only code 1 is handled here. Other codes go to Binder's default handling, which returns
        // false for codes it does not know.
        if (code != 1) return super.onTransact(code, data, reply, flags)
        // A Status is read directly, with no interface token before it. A null Status throws
        // through !!.
        val status = data.readTypedObject(Status.CREATOR)!!
        @Suppress("UNCHECKED_CAST")
        val done = source as TaskCompletionSource<Any?>
        if (status.isSuccess) {
            // With trySet, a source that is already complete, for example after a repeated
            // callback, is left as it is and nothing throws.
            done.trySetResult(null)
        } else {
            // failed runs before the exception is set, so a subclass releases its state before the
            // task shows the failure.
            failed()
            // For example, code 13 with message x gives "13: x". A null message prints as the word
            // null.
            done.trySetException(Exception("${status.statusCode}: ${status.statusMessage}"))
        }
        // onDone runs after the source is completed, on success and on failure alike.
        onDone?.run()
        return true
    }

    /**
     * A hook for subclasses, empty by default.
     */
    protected open fun failed() {}
}

class CallbackStub(source: TaskCompletionSource<*>, private var transport: CallbackTransport?) :
    StatusCallback(null, source) {
    // The service may keep this binder alive; let go of the transport and its owner.
    override fun failed() {
        transport = null
    }
}

/**
 * No file descriptors are ever written, so describeContents always returns 0. Subclasses only
 * supply writeToParcel.
 */
abstract class Parcelled : Parcelable {
    override fun describeContents() = 0
}

class LocationReceiver(
    private val type: Int, private val previous: IBinder?, private val current: IBinder,
    private val pendingIntent: PendingIntent?, private val listenerId: String,
) : Parcelled() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        // writeStrongBinder accepts null, so previous may be absent. The other side receives live
        // references to the binders.
        dest.writeStrongBinder(previous)
        dest.writeStrongBinder(current)
        // Written as a typed object, which puts a presence marker before the intent, so null is
        // allowed.
        Parcels.writeParcelable(dest, pendingIntent)
        dest.writeString(listenerId)
    }
}

class RequestSettings(
    private val request: LocationRequest, private val clients: List<Any?>?, private val b1: Boolean,
    private val b2: Boolean, private val b3: Boolean, private val b4: Boolean, private val maxAgeMillis: Long,
) : Parcelled() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        Parcels.writeParcelable(dest, request)
        // writeList writes -1 for a null list; otherwise it writes the size and then each element.
        dest.writeList(clients)
        // The four flags are written in constructor order. Reordering them would shift every later
        // field the reader sees.
        for (b in arrayOf(b1, b2, b3, b4)) dest.writeBoolean(b)
        dest.writeLong(maxAgeMillis)
    }
}

class UpdateRequest(
    private val op: Int, private val settings: RequestSettings, private val listener: IBinder?,
    private val callback: IBinder?, private val pendingIntent: PendingIntent?, private val statusCallback: IBinder?,
    private val listenerId: String,
) : Parcelled() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(op)
        // settings nests its own layout here, after a presence marker.
        Parcels.writeParcelable(dest, settings)
        // The listener, callback and status-callback binders may be null, and only the pending
        // intent gets a presence marker.
        dest.writeStrongBinder(listener)
        dest.writeStrongBinder(callback)
        Parcels.writeParcelable(dest, pendingIntent)
        dest.writeStrongBinder(statusCallback)
        dest.writeString(listenerId)
    }
}

// The same parcel writer as sign-in's.
typealias Parcels = signin.ParcelWriter
