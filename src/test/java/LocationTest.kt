/*
 * Checks how location requests and messenger binders are sent over Binder IPC by playing the
 * remote side with a local Binder. The fake records each transaction code and reads fields back by
 * a type string, so tests can assert the exact wire layout. twice sends two updates for the same
 * listener key, and answer completes the shared task by sending a Status to the reply binder.
 */
import android.os.*
import api.*
import app.util.PluginHandler
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ListenerHolder.ListenerKey
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.TaskCompletionSource
import ipc.CompatMessenger
import listener.CallbackOwner
import location.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    val codes = ArrayList<Int>()
    val got = ArrayList<Any?>()
    val key = ListenerKey(this, "L")
    val h1 = ListenerHandle(key)
    val tcs = TaskCompletionSource<Any?>()

    // ts: types of the fields to read back (Z = Boolean)
    fun binder(d: String, ts: String = "") = object : Binder(d) {
        override fun onTransact(code: Int, p: Parcel, reply: Parcel?, flags: Int): Boolean {
            codes += code
            p.enforceInterface(d)
            // Fields are read in the order written; a type letter the switch does not list reads a
            // string.
            for (t in ts) got += when (t) { 'I' -> p.readInt(); 'L' -> p.readLong(); 'Z' -> p.readBoolean()
                'B' -> p.readStrongBinder(); else -> p.readString() }
            return true
        }
    }

    fun twice(f: Array<FeatureInfo>?, ts: String, h: ListenerHandle) =
        LocationServiceClient(binder("com.google.android.gms.location.internal.IGoogleLocationManagerService", ts), f)
            .apply { for (x in listOf(h1, h)) PluginHandler(0, CallbackOwner(x), LocationRequest(100, 5), true).accept(this, tcs) }

    fun answer(b: Any?, s: Status) =
        Parcel.obtain().run { Parcels.writeParcelable(this, s); (b as IBinder).transact(1, this, null, 0) }

    @Test
    fun callbackPath() {
        // With the callback feature at version 1 both calls use code 88; each call writes 10
        // fields, so the second call starts at index 10.
        val c = twice(arrayOf(FeatureInfo("location_updates_with_callback", 1)), "IIBBISIILB", h1)
        assertEquals(listOf(88, 88), codes)
        // The second call repeats the first call's binder (got[3]) and sends the listener stored
        // for the key, the key's id string, then priority 100 and interval 5.
        assertEquals(listOf(1, 2, got[3], c.listeners[key], 0, key.toIdString(), 1, 100, 5L), got.subList(10, 19))
        // got[19] is the last field of the second call, the reply binder; a success status
        // completes the task.
        answer(got[19], Status(0, null))
        assertTrue(tcs.task.isSuccessful)
    }

    @Test
    fun legacyPathReusesTransport() {
        val h2 = ListenerHandle(ListenerKey(this, "L"))
        // Without features both calls use code 59, with 17 fields each, so index 13 and 30 hold
        // the same field in each call.
        val c = twice(null, "IIIIILIZZZZLBBIBS", h2)
        assertEquals(listOf(59, 59), codes)
        // Both calls send the same stored transport, even though h2 is a different handle for an
        // equal key.
        assertEquals(listOf(c.listeners[key], got[13]), listOf(got[13], got[30]))
        // The first handle's key is cleared, and the transport now points at h2.
        assertNull(h1.key)
        assertSame(h2, (got[30] as CallbackTransport).owner.listenerHolder)
        answer(got[32], Status(8, "x"))
        // The failure message is built as "code: message", here "8: x".
        assertEquals("8: x", tcs.task.exception!!.message)
    }

    @Test
    fun messengerBinders() {
        // The binder's descriptor picks the wrapper: IMessenger gives a Messenger,
        // IMessengerCompat a CompatMessenger, any other one throws RemoteException.
        assertTrue(PluginHandler(binder("android.os.IMessenger")).first is Messenger)
        val compat = PluginHandler(binder("com.google.android.gms.iid.IMessengerCompat"))
        (compat.second as CompatMessenger).send(Message.obtain())
        assertEquals(listOf(1), codes)
        assertThrows(RemoteException::class.java) { PluginHandler(binder("y")) }
    }
}
