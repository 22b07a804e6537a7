/*
 * Drives PluginHandler and TaskRunnable through credential, sign-in, token and IPC paths under
 * Robolectric, and checks what each path reports. Every outcome is appended to the shared `got`
 * list, and each test compares that list with the expected sequence. JUnit builds a fresh instance
 * per test, so `got` starts empty each time. Each handler is chosen by a leading number plus the
 * collaborators passed with it, so the same class serves every test.
 */
import android.os.*
import app.util.PluginHandler
import authapi.*
import com.google.android.gms.auth.api.identity.ClearTokenRequest
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.*
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.*
import com.google.firebase.auth.FirebaseAuth
import credentialerrors.*
import credentials.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import runtime.tasks.TaskRunnable
import signin.*

@RunWith(RobolectricTestRunner::class)
class CredentialsTest {
    val got = ArrayList<Any?>()
    // One object serves as both CredentialCallback and C_2, so it can be passed wherever either is
    // expected; a(status) stores a (code, message) pair rather than the Status, which is the form
    // tokens() compares.
    private val cb = object : CredentialCallback<Any?, Any?>, C_2 {
        override fun onResult(result: Any?) { got += result }
        override fun onError(error: Any?) { got += error }
        override fun a(status: Status) { got += status.statusCode to status.statusMessage }
    }

    @Test fun callbacks() {
        // A reference holding 0: wherever it is the argument, the expected list shows 0, so the
        // element is delivered rather than the ref itself.
        val r = kotlin.jvm.internal.Ref.ObjectRef<Int>().apply { element = 0 }
        val o = R.o_2(); val e = S.d_2(""); val h = S.h_2(); val y = Y.d_2(cb); val b = a0.b_2(cb)
        // 33 values make 11 (task id, target, argument) triples, each run synchronously; the
        // expected list has one entry per triple in the same order, so every task must report
        // exactly once, e.g. (10, cb, r) adds 0 and (11, cb, e) adds e.
        listOf(10, cb, r, 11, cb, e, 12, cb, o, 15, y, e, 16, y, o, 17, y, r, 22, b, e, 23, b, r, 24, b, o, 25, b, h, 9, cb, Exception("x"))
            .chunked(3).forEach { TaskRunnable(it[0] as Int, it[1], it[2]).run() }
        // The last task gets a plain Exception, but what arrives is an S.d_2, so only its message
        // "x" is compared.
        assertEquals(listOf(0, e, o, e, o, 0, e, 0, o, h, "x"), got.dropLast(1) + (got.last() as S.d_2).message)
    }

    @Test fun credentials() {
        val h = PluginHandler(16, { r: Result<Any> -> got += r.getOrThrow() }, CredentialRequest {
            googleid.IdTokenCredential("id", "tok", "D", null, null, null, null)
        })
        // A custom credential of the Google ID token type succeeds with user data built from the
        // IdTokenCredential the request lambda returns: "tok" comes first, "id" sixth, and an
        // empty string sits in the fourth slot.
        h.onResult(CredentialResponse(CustomCredential("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", Bundle())))
        // Any other credential type is reported as UNEXPECTED_CREDENTIAL_TYPE.
        h.onResult(CredentialResponse(""))
        // These six errors map in order onto the first six AuthErrorCode entries, with the
        // anonymous GetCredentialError subclass taking the sixth, so reordering the enum changes
        // the result.
        listOf(CancelledError(""), InterruptedError(""), ProviderConfigurationError(""), UnsupportedError(""),
            NoCredentialError(""), object : GetCredentialError("") {}).forEach(h::onError)
        // Errors are reduced to their code so that their messages do not affect the comparison.
        assertEquals(listOf(AuthSuccess(AuthUserData("tok", "D", null, "", null, "id", null)), AuthErrorCode.UNEXPECTED_CREDENTIAL_TYPE) +
            AuthErrorCode.entries.take(6), got.map { if (it is AuthError) it.code else it })
    }

    @Test fun authBundle() {
        val app = FirebaseApp("app", FirebaseOptions("key"))
        // A is the value that must come back under the CUSTOM_AUTH_DOMAIN key.
        val auth = FirebaseAuth(app, "t").apply { A = "dom" }
        val h = PluginHandler("g", auth)
        // Custom parameters go into the second bundle, apart from the Firebase keys in the first.
        h.putAllToBundle(hashMapOf("p" to "v"))
        assertEquals(listOf("key", "g", "t", "app", "dom", "v"), listOf("API_KEY", "PROVIDER_ID", "TENANT_ID", "FIREBASE_APP_NAME",
            "CUSTOM_AUTH_DOMAIN").map { (h.first as Bundle).getString("com.google.firebase.auth.KEY_$it") } + (h.second as Bundle).getString("p"))
        // Once the app is deleted, building a handler from its auth, here with a null provider id,
        // must throw.
        app.delete()
        assertThrows(IllegalStateException::class.java) { PluginHandler(null, auth) }
    }

    @Test fun tokens() {
        val jwt = "h.eyJpYXQiOjEsImV4cCI6OTEsInMiOiI_PiJ9.s" // {"iat":1,"exp":91,"s":"?>"}
        // The overridden A records the token fields, the callback and f; the expected row shows f
        // is the handler itself.
        val h = PluginHandler(22, Q3_2(object : d4_2() {
            override fun A(t: q0_2, a: String?, b: String?, n: Boolean, p: Any?, c: C_2, f: Q_2) {
                got.add(listOf(t.refreshToken, t.accessToken, t.expiresIn, t.tokenType, c, f))
            }
        }), cb)
        // Access token is the JWT, refresh token "rt", and expiresIn is exp minus iat: 91 − 1 =
        // 90, with type "Bearer".
        h.m(i0_2(jwt, "rt"))
        // Text before " : " selects the status code, here 17005, and the text after it becomes the
        // message.
        h.zza("EMAIL_EXISTS : taken")
        // With no separator the code falls back to 8 and the whole string is kept as the message.
        h.zza("NEW")
        assertEquals(listOf(listOf("rt", jwt, 90L, "Bearer", cb, h), 17005 to "taken", 8 to "NEW"), got)
    }

    @Test fun pendingRemoved() {
        val owner = com.google.android.gms.common.api.internal.o_2()
        val s = TaskCompletionSource<Int>()
        // Tracking adds the source to owner.b, and completing it must remove it again.
        owner.track(s)
        assertEquals(setOf(s), owner.b)
        s.setResult(1)
        assertTrue(owner.b.isEmpty())
    }

    @Test fun clearToken() {
        val remote = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface(SignInServiceProxy.DESCRIPTOR)
                // Fields are read back in the order the proxy writes them; dataAvail of 0 shows
                // nothing follows the last int.
                got.addAll(listOf(code, data.readStrongBinder(), data.readInt(), data.readString(), data.readInt(), data.dataAvail()))
                return true
            }
        }
        val tcs = TaskCompletionSource<Any?>()
        PluginHandler(23, ClearTokenRequest("tok"), SignInApiClient()).accept(SignInServiceClient(remote), tcs)
        // got[1] is the reply binder, which cannot be compared by value, so it is removed before
        // comparing.
        assertEquals(listOf(4, 1, "tok", 1, 0), got - got[1])
        (got[1] as IBinder).transact(1, Parcel.obtain().apply {
            writeInterfaceToken(ResultCallbackStub.DESCRIPTOR)
            ParcelWriter.writeParcelable(this, Status(7, ""))
        }, null, 0)
        assertEquals(7, (tcs.task.exception as StatusException).status.statusCode)
    }
}
