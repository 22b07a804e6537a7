/*
 * Binder plumbing for the sign-in service. The client wraps the remote binder in a proxy for
 * signin.ISignInService. ResultCallbackStub is the local binder the service calls back with a
 * Status, and that Status completes a TaskCompletionSource; a failed Status reaches the task as a
 * StatusException. CallOptions writes nothing, and ParcelWriter writes nullable parcelables behind
 * a presence marker.
 */
package signin

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.J2_2
import com.google.android.gms.tasks.TaskCompletionSource

// The connected identity service, reached through the remote binder the caller hands in.
class SignInServiceClient(private val remote: IBinder) {
    /**
     * Returns a new proxy on every call.
     */
    fun getService(): Any = SignInServiceProxy(remote)
}

class SignInServiceProxy(remote: IBinder) : J2_2(remote, DESCRIPTOR) {
    companion object {
        const val DESCRIPTOR = "signin.ISignInService"
    }
}

class SignInApiClient

/**
 * The exception message is the status message, which may be null.
 */
class StatusException(@JvmField val status: Status) : Exception(status.statusMessage)

// The service answers with transaction 1: the callback interface token, then a Status (ParcelWriter layout).
class ResultCallbackStub(kind: Int, client: SignInApiClient, private val source: TaskCompletionSource<*>) : Binder() {
    /**
     * kind and client are not kept. Only source is completed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Other codes go to Binder's default handling.
        if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
        // enforceInterface throws SecurityException when the token is not signin.IResultCallback,
        // so a call made under another interface cannot complete the task.
        data.enforceInterface(DESCRIPTOR)
        // A missing Status counts as a failure with code 8 and no message.
        val status = data.readTypedObject(Status.CREATOR) ?: Status(8, null)
        // trySet keeps a second callback from throwing once the source is complete.
        if (status.isSuccess) (source as TaskCompletionSource<Any?>).trySetResult(null)
        else source.trySetException(StatusException(status))
        return true
    }

    companion object {
        const val DESCRIPTOR = "signin.IResultCallback"
    }
}

class CallOptions : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes nothing, so a CallOptions takes up no bytes in the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmStatic
        fun create() = CallOptions()
    }
}

object ParcelWriter {
    @JvmStatic
    fun writeParcelable(parcel: Parcel, value: Parcelable?) = parcel.writeTypedObject(value, 0)
}
