/*
 * Bundles many unrelated helpers into one class: the kind field picks the behaviour, and the two
 * untyped slots first and second hold that behaviour's state. Each constructor fills the slots in
 * its own layout. Each method casts the slots to the types its kind expects, so a method must only
 * be used on instances built by the matching constructor. The behaviours cover credential results,
 * location and sign-in service calls, keyset storage and key parameters, message channels, toasts,
 * a wifi lock, typeface and video event forwarding, and a sequencer that chains asynchronous
 * tasks. The companion caches one crypto helper per key alias and builds keyset handles, JWT
 * timestamp holders and text selection maps.
 */
package app.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import android.widget.Toast

import api.FeatureInfo
import api.ListenerHandle
import authapi.AuthError
import authapi.AuthErrorCode
import authapi.AuthSuccess
import authapi.AuthUserData
import authapi.CredentialRequest
import bridge.CallbackBridge
import calls.CallDispatcher
import channel.CallChannel
import channel.CallHandler
import channel.CallResult
import channel.EventEmitter
import channel.JsonCallCodec
import channel.MessageHandler
import channel.MessageReceiver
import channel.MethodInvocation
import channel.StandardCallCodec
import common.Checks
import credentialerrors.CancelledError
import credentialerrors.GetCredentialError
import credentialerrors.InterruptedError
import credentialerrors.NoCredentialError
import credentialerrors.ProviderConfigurationError
import credentialerrors.UnsupportedError
import credentials.CredentialCallback
import credentials.CredentialResponse
import credentials.CustomCredential
import dispatch.DispatchAction
import dispatch.MessageChannel
import dispatch.TaskQueueState
import engine.ChannelReply
import fonts.TypefaceFailureRunnable
import fonts.TypefaceResult
import futures.AsyncCallableTask
import futures.AsyncTask
import futures.CallableFutureTask
import futures.DirectExecutor
import futures.DoneFuture
import futures.FutureUtils
import futures.PendingFuture
import futures.PostedRunnable
import futures.RunState
import futures.SequenceCleanup
import futures.SequencedExecutor
import googleid.IdTokenCredential
import handlers.HandlerExecutor
import host.MessengerHost
import injection.Injector
import ipc.CompatMessenger
import listener.CallbackOwner
import loader.AssetLoader
import location.CallbackStub
import location.CallbackTransport
import location.LocationReceiver
import location.LocationServiceClient
import location.LocationServiceProxy
import location.Parcels
import location.RequestSettings
import location.StatusCallback
import location.UpdateRequest
import logging.Logger
import media.ByteSource
import media.ContextByteSource
import media.HttpSourceFactory
import media.SourceFactory
import replies.ReplySink
import signin.CallOptions
import signin.ParcelWriter
import signin.ResultCallbackStub
import signin.SignInApiClient
import signin.SignInServiceClient
import signin.SignInServiceProxy
import statusmap.StatusMapper
import versioning.ClientVersions
import video.VideoErrorEvent
import video.VideoEvent

import com.google.android.gms.auth.api.identity.ClearTokenRequest
import com.google.android.gms.internal.firebase_auth_api.K4_2
import com.google.android.gms.internal.firebase_auth_api.L4_2
import com.google.android.gms.internal.firebase_auth_api.M4_2
import com.google.android.gms.internal.firebase_auth_api.N4_2
import com.google.android.gms.internal.firebase_auth_api.O4_2
import com.google.android.gms.internal.firebase_auth_api.Q3_2
import com.google.android.gms.internal.firebase_auth_api.Z1_2
import com.google.android.gms.internal.firebase_auth_api.b2_2
import com.google.android.gms.internal.firebase_auth_api.d2_2
import com.google.android.gms.internal.firebase_auth_api.d4_2
import com.google.android.gms.internal.firebase_auth_api.h4_2
import com.google.android.gms.internal.firebase_auth_api.m2_2
import com.google.android.gms.internal.firebase_auth_api.n2_2
import com.google.android.gms.internal.firebase_auth_api.p3_2
import com.google.android.gms.internal.firebase_auth_api.w4_2
import com.google.android.gms.internal.firebase_auth_api.y7_2
import com.google.android.gms.internal.measurement.J2_2
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.auth.FirebaseAuth

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONException
import org.json.JSONObject

class PluginHandler : SourceFactory, MessageHandler, CredentialCallback<Any?, Any?>, CallHandler,
    OnCompleteListener<Any?>, com.google.android.gms.internal.firebase_auth_api.Q_2, N4_2,
    com.google.android.gms.common.api.internal.RemoteCall<Any?, Any?> {

    // Selects which of the merged behaviours this instance carries
    @JvmField
    var kind: Int = 0

    /**
     * First state slot. Its type depends on kind: for example a Context, a
     * SharedPreferences.Editor, the AtomicReference of the last queued future, the key alias of
     * the cached crypto helper, or the JWT issue time.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second state slot, also typed by kind: for example the keyset name, a credential result
     * callback, the currently shown Toast, a WifiLock created on demand, or the list of queued
     * video events.
     */
    @JvmField
    var second: Any? = null

    /**
     * The parameters are stored crosswise: the second argument goes into second and the third into
     * first.
     */
    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Stores the arguments in the order given; getCryptoHelper builds its cached instance through
     * this overload, with the alias in first and the keyset handle in second.
     */
    constructor(kind: Int, first: Any?, second: Any?, marker: Boolean) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Leaves both slots null; parseJwt fills them in afterwards.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 21, used by writeKeyset: second is the keyset name, which becomes the preference key,
     * and first is an Editor. The Editor comes from the default preferences when prefFileName is
     * null, otherwise from that private preference file.
     */
    constructor(context: Context, keysetName: String?, prefFileName: String?) {
        this.kind = 21
        // The null check runs before the context is touched, so a bad name fails without any
        // preference file being opened.
        if (keysetName == null) {
            throw IllegalArgumentException("keysetName cannot be null")
        }
        this.second = keysetName
        val applicationContext = context.applicationContext
        if (prefFileName == null) {
            this.first = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
        } else {
            this.first = applicationContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit()
        }
    }

    /**
     * Kind 9 wraps the binder according to its interface descriptor, so exactly one of first
     * (platform Messenger) or second (compat messenger) ends up non-null. Any other descriptor is
     * logged and rejected with RemoteException.
     */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        this.kind = 9
        val interfaceDescriptor = binder.interfaceDescriptor
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            this.first = Messenger(binder)
            this.second = null
        } else {
            if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: $interfaceDescriptor")
                throw RemoteException()
            }
            this.second = CompatMessenger(binder)
            this.first = null
        }
    }

    /**
     * Kind 17: onComplete later removes this completion source from the owner's b collection.
     */
    constructor(owner: com.google.android.gms.common.api.internal.o_2, source: TaskCompletionSource<*>) {
        this.kind = 17
        this.first = source
        this.second = owner
    }

    /**
     * Kind 24: first is the bundle of provider settings and second the custom parameters bundle
     * stored in it under KEY_PROVIDER_CUSTOM_PARAMS. putAllToBundle writes into that second
     * bundle.
     */
    constructor(providerId: String?, auth: FirebaseAuth) {
        this.kind = 24
        val bundle = Bundle()
        this.first = bundle
        val customParams = Bundle()
        this.second = customParams
        val app = auth.a
        // checkNotDeleted runs before each read of the app's options and name.
        app.checkNotDeleted()
        bundle.putString("com.google.firebase.auth.KEY_API_KEY", app.options.apiKey)
        bundle.putString("com.google.firebase.auth.KEY_PROVIDER_ID", providerId)
        bundle.putBundle("com.google.firebase.auth.KEY_PROVIDER_CUSTOM_PARAMS", customParams)
        bundle.putString("com.google.firebase.auth.internal.CLIENT_VERSION", ClientVersions.getInstance().versionString())
        bundle.putString("com.google.firebase.auth.KEY_TENANT_ID", auth.b())
        app.checkNotDeleted()
        bundle.putString("com.google.firebase.auth.KEY_FIREBASE_APP_NAME", app.name)
        bundle.putString("com.google.firebase.auth.KEY_CUSTOM_AUTH_DOMAIN", auth.A)
    }

    /**
     * Kind 26: first is the per-name file "FlutterSecureStorageConfiguration:<name>" and second
     * the shared base file. For example, name "a" reads "FlutterSecureStorageConfiguration:a"
     * first and falls back to the base file in getStringResource.
     */
    constructor(context: Context, name: String?) {
        this.kind = 26
        this.first = context.getSharedPreferences("FlutterSecureStorageConfiguration:$name", Context.MODE_PRIVATE)
        this.second = context.getSharedPreferences("FlutterSecureStorageConfiguration", Context.MODE_PRIVATE)
    }

    /**
     * Kind 6 opens the text input channel with the JSON codec. Any other kind opens the platform
     * views channel with the standard codec. In both cases first holds the channel.
     */
    constructor(messengerHost: MessengerHost, kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                val handler = CallDispatcher(this, 11)
                val channel = CallChannel(messengerHost, "flutter/textinput", JsonCallCodec.INSTANCE, null)
                this.first = channel
                // The handler is attached only after the channel is stored in first.
                channel.setHandler(handler)
            }
            else -> {
                val handler = CallbackBridge(this, 6)
                val channel = CallChannel(messengerHost, "flutter/platform_views_2", StandardCallCodec.INSTANCE, null)
                this.first = channel
                channel.setHandler(handler)
            }
        }
    }

    /**
     * Kind 2 with a caller-supplied HTTP factory; createSource combines it with the application
     * context.
     */
    constructor(context: Context, httpFactory: HttpSourceFactory) {
        this.kind = 2
        this.first = context.applicationContext
        this.second = httpFactory
    }

    /**
     * Kind 13 starts an empty list of pending video events for flushEvents. Any other kind builds
     * the state for submitAsync, seeded with the already completed DoneFuture.NULL so the first
     * submitted task has nothing to wait for.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            13 -> this.second = ArrayList<Any?>()
            else -> {
                this.first = AtomicReference<Any?>(DoneFuture.NULL)
                this.second = TaskQueueState(7, false)
            }
        }
    }

    /**
     * Kind 2 stores a byte source with a default HttpSourceFactory(0). Kind 10 caches Resources
     * and a package name for getStringResource. Every other kind keeps the raw context, which
     * onMethodCall and setWifiLockHeld read from first.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                this.first = context.applicationContext
                this.second = HttpSourceFactory(0)
            }
            10 -> {
                Checks.checkNotNull(context)
                val resources = context.resources
                this.first = resources
                // The package name is taken from one of the app's own resource ids, so later
                // identifier lookups search that package.
                this.second = resources.getResourcePackageName(2131820623)
            }
            else -> this.first = context
        }
    }

    /**
     * Kind 14 holds a view Animation in first and leaves second null.
     */
    constructor(animation: Animation) {
        this.kind = 14
        this.first = animation
        this.second = null
    }

    /**
     * This kind 14 form leaves first null and wraps the animator in a new AnimatorSet held in
     * second.
     */
    constructor(animator: Animator) {
        this.kind = 14
        this.first = null
        val set = AnimatorSet()
        this.second = set
        set.play(animator)
    }

    /**
     * Kind 2: each call returns a new ContextByteSource built from the stored application context
     * and a fresh source from the HTTP factory.
     */
    override fun createSource(): ByteSource {
        return ContextByteSource(this.first as Context, (this.second as HttpSourceFactory).createSource())
    }

    /**
     * Runs as a remote call: client is the connected service client, and result is the
     * TaskCompletionSource that the service's callback completes.
     */
    override fun accept(client: Any?, result: Any?) {
        when (this.kind) {
            23 -> {
                // Sends a clear-token request to the identity service
                val signInClient = this.first as SignInApiClient
                val taskSource = result as TaskCompletionSource<*>
                val serviceClient = client as SignInServiceClient
                val callback = ResultCallbackStub(2, signInClient, taskSource)
                val service: J2_2 = serviceClient.getService() as SignInServiceProxy
                val request = this.second as ClearTokenRequest
                val options = CallOptions.create()
                // The parcel carries the callback binder, then the request, then the call options,
                // and is sent with code 4.
                val parcel = service.b()
                parcel.writeStrongBinder(callback)
                ParcelWriter.writeParcelable(parcel, request)
                ParcelWriter.writeParcelable(parcel, options)
                service.c(parcel, 4)
            }
            else -> {
                // Registers for location updates, reusing an existing transport where possible
                val taskSource = result as TaskCompletionSource<*>
                val locationClient = client as LocationServiceClient
                val callbackOwner = this.first as CallbackOwner
                val request = this.second as LocationRequest
                // The key of the owner's current holder identifies this registration, so repeated
                // registrations for the same listener find the same entry in
                // locationClient.listeners.
                val handle = callbackOwner.currentHolder()
                val key = handle.key as com.google.android.gms.common.api.internal.ListenerHolder.ListenerKey?
                Objects.requireNonNull(key)
                // Callback support needs the "location_updates_with_callback" feature at version 1
                // or higher. A null feature list, or a list without that feature, counts as
                // unsupported.
                val features = locationClient.getAvailableFeatures()
                var supportsCallback = false
                if (features != null) {
                    var index = 0
                    var feature: FeatureInfo?
                    while (true) {
                        if (index >= features.size) {
                            feature = null
                            break
                        }
                        feature = features[index]
                        if ("location_updates_with_callback" == feature.name) {
                            break
                        }
                        index++
                    }
                    if (feature != null && feature.version() >= 1L) {
                        supportsCallback = true
                    }
                }
                // The lookup and replacement of the transport happen under the listeners lock, so
                // two registrations for one key are handled one after the other.
                synchronized(locationClient.listeners) {
                    var previous = locationClient.listeners.get(key) as CallbackTransport?
                    var transport: CallbackTransport
                    // Without callback support, an existing transport is reused. Its owner is
                    // repointed to the new handle, the old handle's key is cleared, and previous
                    // is nulled so nothing treats it as replaced.
                    if (previous != null && !supportsCallback) {
                        val owner = previous.owner
                        synchronized(owner) {
                            val currentHandle = owner.listenerHolder as ListenerHandle
                            if (currentHandle !== handle) {
                                currentHandle.key = null
                                owner.listenerHolder = handle
                            }
                        }
                        transport = previous
                        previous = null
                    } else {
                        // Otherwise a new transport is stored under the key, and previous still
                        // refers to any transport it replaced.
                        transport = CallbackTransport(callbackOwner)
                        locationClient.listeners.put(key, transport)
                    }
                    // With callback support, a LocationReceiver carries both the replaced and the
                    // new transport plus the key's id string. It is sent with code 88, and the
                    // StatusCallback completes taskSource.
                    if (supportsCallback) {
                        val service: J2_2 = locationClient.getService() as LocationServiceProxy
                        val tag = key!!.toIdString()
                        val receiver = LocationReceiver(2, previous, transport, null, tag)
                        val statusCallback = StatusCallback(null, taskSource)
                        val parcel = service.N()
                        Parcels.writeParcelable(parcel, receiver)
                        Parcels.writeParcelable(parcel, request)
                        parcel.writeStrongBinder(statusCallback)
                        service.O(parcel, 88)
                    } else {
                        // Without callback support, the request is wrapped in RequestSettings with
                        // a Long.MAX_VALUE limit and an UpdateRequest, then sent with code 59.
                        // CallbackStub completes taskSource.
                        val service: J2_2 = locationClient.getService() as LocationServiceProxy
                        val settings = RequestSettings(request, null, false, false, false, false, Long.MAX_VALUE)
                        val callbackStub = CallbackStub(taskSource, transport)
                        val tag = key!!.toIdString()
                        val updateRequest = UpdateRequest(1, settings, null, transport, null, callbackStub, tag)
                        val parcel = service.N()
                        Parcels.writeParcelable(parcel, updateRequest)
                        service.O(parcel, 59)
                    }
                }
            }
        }
    }

    /**
     * Builds a lookup key from the key's runtime class and the primitive class reported by second.
     * It finds the matching entry in the map a of first and applies that entry's c.a_4 to the key.
     * A missing entry throws GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    override fun b(keyHolder: d2_2): Any? {
        val registry = this.first as L4_2
        val wrapper = this.second as O4_2
        val key = keyHolder.a()
        val primitiveClass = wrapper.zza()
        val constructorKey = M4_2(key.javaClass, primitiveClass)
        val constructors = registry.a
        if (!constructors.containsKey(constructorKey)) {
            throw GeneralSecurityException(
                "No PrimitiveConstructor for " + constructorKey.toString() + " available, see https://developers.google.com/tink/faq/registration_errors"
            )
        }
        return (constructors[constructorKey] as K4_2).c.a_4(key)
    }

    /**
     * Kind 24: copies each map entry into the custom parameters bundle as strings. A key or value
     * that is not a String fails at the cast.
     */
    fun putAllToBundle(map: HashMap<*, *>) {
        for ((key, value) in map) {
            (this.second as Bundle).putString(
                key as String?,
                value as String?
            )
        }
    }

    /**
     * Maps each credential failure subtype to its AuthErrorCode, with any other subtype giving
     * UNKNOWN. The error is delivered as a successful Result that wraps an AuthError, so this path
     * never hands the callback a failed Result.
     */
    override fun onError(error: Any?) {
        val e = error as GetCredentialError
        val code = when (e) {
            is CancelledError -> AuthErrorCode.CANCELED
            is InterruptedError -> AuthErrorCode.INTERRUPTED
            is ProviderConfigurationError -> AuthErrorCode.PROVIDER_CONFIGURATION_ISSUE
            is UnsupportedError -> AuthErrorCode.UNSUPPORTED
            is NoCredentialError -> AuthErrorCode.NO_CREDENTIAL
            else -> AuthErrorCode.UNKNOWN
        }
        (this.second as (Result<Any>) -> Unit).invoke(Result.success(AuthError(code, e.message, null)))
    }

    /**
     * Decodes the buffer with the channel's codec and hands the message to the receiver. The
     * DispatchAction wraps the reply so the receiver can answer later.
     */
    override fun onMessage(buffer: ByteBuffer, reply: ReplySink) {
        val basicMessageChannel = this.second as MessageChannel
        try {
            (this.first as MessageReceiver).receive(
                basicMessageChannel.codec.decodeMessage(buffer),
                DispatchAction(7, this, reply, false)
            )
        } catch (e: RuntimeException) {
            Log.e(
                "BasicMessageChannel#" + basicMessageChannel.name,
                "Failed to handle message",
                e
            )
            // After a RuntimeException the error is logged under the channel name and a null reply
            // is sent, so the sender is still answered.
            reply.reply(null)
        }
    }

    /**
     * After clearing, any method that casts first or second to a non-null type throws.
     */
    fun clear() {
        this.first = null
        this.second = null
    }

    /**
     * Kind 10 resolves key as a string resource in the stored package, and identifier 0 means no
     * such resource, giving null. Other kinds read the per-name preferences first, then the base
     * preferences, returning null if neither has the key.
     */
    fun getStringResource(key: String?): String? {
        when (this.kind) {
            10 -> {
                val packageName = this.second as String?
                val resources = this.first as Resources
                val identifier = resources.getIdentifier(key, "string", packageName)
                return if (identifier == 0) null else resources.getString(identifier)
            }
            else -> {
                val value = (this.first as SharedPreferences).getString(key, null)
                return value ?: (this.second as SharedPreferences).getString(key, null)
            }
        }
    }

    // Forwards queued video events to the event sink once it is attached
    fun flushEvents() {
        // Kind 13: while no sink is attached in first, events stay queued. Once one is attached,
        // events go out in queue order: a VideoErrorEvent as an error with code "VideoError",
        // anything else as success. The list is cleared after the loop.
        val pending = this.second as ArrayList<*>
        if (this.first as CallbackBridge? == null) {
            return
        }
        val size = pending.size
        var index = 0
        while (index < size) {
            val event = pending[index]
            index++
            if (event is VideoErrorEvent) {
                val bridge = this.first as CallbackBridge
                val message = event.message
                (bridge.target as EventEmitter).error("VideoError", message, null)
                continue
            }
            val bridge = this.first as CallbackBridge
            (bridge.target as EventEmitter).success(event as VideoEvent)
        }
        pending.clear()
    }

    // Re-queues the trigger and schedules a retry with a doubling delay
    fun onTriggerRegistrationFailed(e: Throwable) {
        // Second is the scheduler and first the trigger, which goes back into the pending list
        // with the registering flag cleared. If the current delay is above the maximum, the delay
        // resets to 1 and nothing is scheduled. Otherwise a retry runs after the delay and the
        // delay doubles: 1 s, then 2 s, then 4 s, and so on.
        val scheduler = this.second as TriggerScheduler
        scheduler.ensureInitialized()
        val host = scheduler.host as MeasurementHost
        scheduler.registering = false
        scheduler.pendingTriggers().add(this.first as TriggerUri)
        // The maximum is read from the flag on every failure, so a changed flag value applies at
        // the next failure.
        val maxDelay = MeasurementFlags.maxRetryDelaySeconds.get(null) as Int
        if (scheduler.retryDelaySeconds > maxDelay) {
            scheduler.retryDelaySeconds = 1
            val log = host.logger
            MeasurementHost.checkInitialized(log)
            log.warn.record(
                MeasurementLog.safeArg(host.appInfo().getAppId()),
                MeasurementLog.safeArg(e.toString()),
                "registerTriggerAsync failed. May try later. App ID, throwable"
            )
            return
        }
        val log = host.logger
        MeasurementHost.checkInitialized(log)
        log.warn.log(
            "registerTriggerAsync failed. App ID, delay in seconds, throwable",
            MeasurementLog.safeArg(host.appInfo().getAppId()),
            MeasurementLog.safeArg(scheduler.retryDelaySeconds.toString()),
            MeasurementLog.safeArg(e.toString())
        )
        val delay = scheduler.retryDelaySeconds
        // One RetryTask is created lazily and reused for every later retry.
        if (scheduler.retryTask == null) {
            scheduler.retryTask = RetryTask(scheduler, host, 1)
        }
        // Converts seconds to milliseconds; for example, a delay of 4 schedules after 4000 ms.
        scheduler.retryTask.schedule(delay * 1000L)
        val current = scheduler.retryDelaySeconds
        scheduler.retryDelaySeconds = current + current
    }

    /**
     * Result code 0 means the typeface loaded, and a PostedRunnable delivers it to the callback.
     * Any other code is passed to TypefaceFailureRunnable. Both run through the stored handler
     * executor.
     */
    fun onTypefaceResult(result: TypefaceResult) {
        val executor = this.second as HandlerExecutor
        val callback = this.first as CallbackBridge
        val resultCode = result.result
        if (resultCode == 0) {
            val typeface = result.typeface
            executor.execute(PostedRunnable(9, callback, typeface))
            return
        }
        executor.execute(TypefaceFailureRunnable(callback, resultCode))
    }

    // Runs the callable only after the previously submitted task has finished
    fun submitAsync(callable: AsyncTask, executor: Executor): ListenableFuture<*> {
        // The SequencedExecutor starts in NOT_RUN, forwards work to the caller's executor, and
        // refers back to this sequencer.
        val taskExecutor = SequencedExecutor(RunState.NOT_RUN)
        taskExecutor.delegate = executor
        taskExecutor.sequencer = this
        val task = DispatchAction(4, taskExecutor, callable)
        val newFuture = PendingFuture()
        // Atomic swap: the new pending future is what the next submission will wait on, and the
        // old one is what this task waits on. For example, when A and then B are submitted, B
        // starts only after A's placeholder completes.
        val oldFuture = (this.first as AtomicReference<Any?>).getAndSet(newFuture) as ListenableFuture<*>
        val taskFuture = CallableFutureTask()
        taskFuture.task = AsyncCallableTask(taskFuture, task)
        // The task is registered as a listener on the previous future, so it runs through
        // taskExecutor once that future finishes, whether it succeeded or failed.
        oldFuture.addListener(taskFuture, taskExecutor)
        val outputFuture = FutureUtils.nonCancelling(taskFuture)
        // The same cleanup listens on both the output future and the task future, and runs inline
        // on whichever completes.
        val cleanup = SequenceCleanup(taskFuture, newFuture, oldFuture, outputFuture, taskExecutor, 0)
        val direct = DirectExecutor.INSTANCE
        outputFuture.addListener(cleanup, direct)
        taskFuture.addListener(cleanup, direct)
        return outputFuture
    }

    /**
     * Builds a token from the response's b and a fields, with an expiry derived from a by b2_2.l
     * and the type "Bearer". It passes the token, first and this instance to A on the d of second.
     */
    override fun m(response: com.google.android.gms.internal.firebase_auth_api.J_2) {
        val tokenResponse = response as com.google.android.gms.internal.firebase_auth_api.i0_2
        val expiresIn = b2_2.l(tokenResponse.a)
        val token = com.google.android.gms.internal.firebase_auth_api.q0_2(
            tokenResponse.b,
            tokenResponse.a,
            expiresIn,
            "Bearer"
        )
        ((this.second as Q3_2).d as d4_2).A(
            token,
            null,
            null,
            false,
            null,
            this.first as com.google.android.gms.internal.firebase_auth_api.C_2,
            this
        )
    }

    /**
     * The lock is created only on the first call with enabled true, and only if WAKE_LOCK is
     * granted and a WifiManager exists; otherwise it logs and returns. Because the lock is not
     * reference counted, one release undoes any number of acquires. Enabled plus stayAwake
     * acquires, and every other combination releases.
     */
    fun setWifiLockHeld(enabled: Boolean, stayAwake: Boolean) {
        val context = this.first as Context
        if (enabled && this.second == null) {
            if (context.checkSelfPermission("android.permission.WAKE_LOCK") != PackageManager.PERMISSION_GRANTED) {
                Logger.warn("WifiLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback")
                return
            }
            val wifiManager =
                context.applicationContext.getSystemService("wifi") as WifiManager?
            if (wifiManager == null) {
                Logger.warn("WifiLockManager", "WifiManager is null, therefore not creating the WifiLock.")
                return
            }
            val lock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "ExoPlayer:WifiLockManager")
            this.second = lock
            lock.setReferenceCounted(false)
        }
        // A null lock here means it was never created, either because every call so far was
        // disabled or because creation bailed out above.
        val wifiLock =
            this.second as WifiManager.WifiLock? ?: return
        if (enabled && stayAwake) {
            wifiLock.acquire()
        } else {
            wifiLock.release()
        }
    }

    /**
     * Both parts must be set first: the key size through setKeySizeBytes, and the variant in
     * second. Either one missing throws GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    fun buildParameters(): p3_2 {
        val keySize = this.first as Int? ?: throw GeneralSecurityException("Key size is not set")
        if (this.second == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        return p3_2(keySize, this.second as Z1_2)
    }

    /**
     * Kind 17: once the task completes, with any outcome, its completion source is removed from
     * the owner's b collection.
     */
    override fun onComplete(task: Task<Any?>) {
        (this.second as com.google.android.gms.common.api.internal.o_2).b.remove(this.first as TaskCompletionSource<*>)
    }

    /**
     * Handles "showToast" and "cancel"; any other method is answered with notImplemented.
     */
    override fun onMethodCall(call: MethodInvocation, result: CallResult) {
        val context = this.first as Context
        val method = call.method
        if (method == "showToast") {
            // toString on an absent argument gives the text "null". So a missing msg shows "null",
            // a missing gravity falls through to bottom, and a missing length gives a short toast.
            val msg = call.argument<Any?>("msg").toString()
            val length = call.argument<Any?>("length").toString()
            val gravity = call.argument<Any?>("gravity").toString()
            val bgcolor = call.argument<Number?>("bgcolor")
            val textcolor = call.argument<Number?>("textcolor")
            val fontSize = call.argument<Number?>("fontSize")
            val fontAsset = call.argument<String?>("fontAsset")
            // For example, "top" gives TOP and "center" gives CENTER; "bottom" or any other value
            // gives BOTTOM.
            val gravityCode = when {
                gravity == "top" -> Gravity.TOP
                gravity == "center" -> Gravity.CENTER
                else -> Gravity.BOTTOM
            }
            val duration = if (length == "long") Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            // The custom layout is used only when bgcolor is given. Its background drawable is
            // tinted with SRC_IN, so the drawable's shape is kept and its colour replaced.
            if (bgcolor != null) {
                // Inflate custom layout
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val layout = inflater.inflate(2131558490, null)
                val text = layout.findViewById<TextView>(2131362052)!!
                text.text = msg
                // Set colors on the drawable
                val bg = context.getDrawable(2131230859)!!
                bg.setColorFilter(bgcolor.toInt(), PorterDuff.Mode.SRC_IN)
                text.background = bg

                // Apply attributes
                fontSize?.let {
                    text.textSize = it.toFloat()
                }
                textcolor?.let { text.setTextColor(it.toInt()) }

                // Set custom view
                val toast = Toast(context)
                // Stored before it is shown, so a later "cancel" call can reach it.
                this.second = toast
                toast.duration = duration
                fontAsset?.let {
                    val assets = context.assets
                    val assetId = (Injector.instance().loader as AssetLoader).getLookupKeyForAsset(it)
                    text.typeface = Typeface.createFromAsset(assets, assetId)
                }
                (this.second as Toast?)?.view = layout
            }
            else {
                // Build standard toast
                val toast = Toast.makeText(context, msg, duration)
                this.second = toast
                // Before Android R a text toast exposes its view, so font size, colour and font
                // asset are applied to its message TextView. From R onward, standard toasts are
                // shown unstyled.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // Apply attributes to standard toast view
                    val text = toast.view!!.findViewById<View>(android.R.id.message) as TextView
                    fontSize?.let { text.textSize = it.toFloat() }
                    textcolor?.let { text.setTextColor(it.toInt()) }
                    fontAsset?.let {
                        val assets = context.assets
                        val assetId = (Injector.instance().loader as AssetLoader).getLookupKeyForAsset(it)
                        text.typeface = Typeface.createFromAsset(assets, assetId)
                    }
                }
            }
            // Position toast view
            if (bgcolor != null) {
                try {
                    when (gravityCode) {
                        Gravity.TOP -> {
                            (this.second as Toast?)?.setGravity(gravityCode, 0, 100)
                        }
                        Gravity.CENTER -> {
                            (this.second as Toast?)?.setGravity(gravityCode, 0, 0)
                        }
                        else -> {
                            (this.second as Toast?)?.setGravity(gravityCode, 0, 100)
                        }
                    }
                } catch (p: Exception) {}
            }
            // Show on UI thread
            if (context is Activity) {
                context.runOnUiThread {
                    (this.second as Toast?)?.show()
                }
            } else {
                (this.second as Toast?)?.show()
            }
            // Handle API 30+ visibility update
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                (this.second as Toast?)?.addCallback(object : Toast.Callback() {

                    override fun onToastHidden() {
                        this@PluginHandler.second = null
                    }
                })
            }
            (result as ChannelReply).success(true)
        } else if (method == "cancel") {
            val toast = this.second as Toast?
            if (toast != null) {
                toast.cancel()
                this.second = null
            }
            (result as ChannelReply).success(true)
        } else {
            (result as ChannelReply).notImplemented()
        }
    }

    /**
     * Only a CustomCredential of the Google ID token type is accepted; the request's parser turns
     * it into an IdTokenCredential. A null given name becomes "" and the picture becomes its
     * string form or null. Any other credential yields an UNEXPECTED_CREDENTIAL_TYPE AuthError
     * inside a successful Result.
     */
    override fun onResult(response: Any?) {
        val credentialResponse = response as CredentialResponse
        val callback = this.second as (Result<Any>) -> Unit
        val credential = credentialResponse.credential
        if (credential is CustomCredential &&
            credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        ) {
            val idToken = (this.first as CredentialRequest).credentialParser.invoke(credential) as IdTokenCredential
            val picture = idToken.profilePictureUri
            callback.invoke(
                Result.success(
                    AuthSuccess(
                        AuthUserData(
                            idToken.idToken,
                            idToken.displayName,
                            idToken.familyName,
                            idToken.givenName ?: "",
                            idToken.phoneNumber,
                            idToken.id,
                            picture?.toString()
                        )
                    )
                )
            )
            return
        }
        callback.invoke(
            Result.success(
                AuthError(AuthErrorCode.UNEXPECTED_CREDENTIAL_TYPE, "Unexpected credential type: $credential", null)
            )
        )
    }

    /**
     * Accepts only 32, 48 or 64; for example, 16 throws. The accepted size is stored in first for
     * buildParameters.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySizeBytes(keySize: Int) {
        if (keySize != 32 && keySize != 48 && keySize != 64) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported",
                    keySize
                )
            )
        }
        this.first = keySize
    }

    /**
     * Kind 21: serializes the keyset with w4_2.s on keyset.c() and stores it under the keyset
     * name. commit writes synchronously and returns false on failure, which becomes an
     * IOException.
     */
    @Throws(IOException::class)
    fun writeKeyset(keyset: y7_2) {
        if (!(this.first as SharedPreferences.Editor).putString(this.second as String?, w4_2.s(keyset.c())).commit()) {
            throw IOException("Failed to write to SharedPreferences")
        }
    }

    /**
     * Turns the error string into a status through StatusMapper and passes it to a on first.
     */
    override fun zza(str: String) {
        val status = StatusMapper.fromErrorString(str)
        (this.first as com.google.android.gms.internal.firebase_auth_api.C_2).a(status)
    }

    companion object {
        /**
         * Holds a single cached crypto helper shared across callers; getCryptoHelper replaces it
         * when a different alias is requested.
         */
        @JvmField
        var instance: PluginHandler? = null

        /**
         * Packs the text and both selection and composing ranges into a map under fixed key names,
         * keeping any null text as null.
         */
        @JvmStatic
        fun buildSelectionMap(
            text: String?,
            selectionBase: Int,
            selectionExtent: Int,
            composingBase: Int,
            composingExtent: Int
        ): HashMap<String, Any?> {
            return HashMap<String, Any?>().apply {
                put("text", text)
                put("selectionBase", selectionBase)
                put("selectionExtent", selectionExtent)
                put("composingBase", composingBase)
                put("composingExtent", composingExtent)
            }
        }

        /**
         * Reuses the cached helper when its first slot equals keyAlias, with two null aliases
         * counting as equal. Otherwise it calls m2_2.a, builds a keyset handle, and recovers
         * through handleCryptoFailure on either exception type. The new kind 25 instance stores
         * the alias in first and the handle, possibly null, in second.
         */
        @JvmStatic
        fun getCryptoHelper(context: Context, keyAlias: String?): PluginHandler {
            if (instance == null
                || !Objects.equals(instance!!.first as String?, keyAlias)
            ) {
                var keysetHandle: d4_2?
                try {
                    m2_2.a()
                    keysetHandle = createKeysetHandle(context, keyAlias)
                } catch (e: GeneralSecurityException) {
                    keysetHandle = handleCryptoFailure(context, keyAlias, e)
                } catch (e: IOException) {
                    keysetHandle = handleCryptoFailure(context, keyAlias, e)
                }
                instance = PluginHandler(25, keyAlias, keysetHandle, false)
            }
            return instance!!
        }

        /**
         * Always logs the failure. Only a GeneralSecurityException deletes the stored
         * "StorageCryptoKeyset" entry from the per-alias file and retries once. An IOException, or
         * a failed retry, returns null.
         */
        private fun handleCryptoFailure(context: Context, keyAlias: String?, caught: Exception): d4_2? {
            Log.e(
                "FirebearStorageCryptoHelper",
                "Exception encountered during crypto setup:\n" + caught.message
            )
            if (caught is GeneralSecurityException) {
                context.getSharedPreferences("com.google.firebase.auth.api.crypto.$keyAlias", Context.MODE_PRIVATE).edit()
                    .remove("StorageCryptoKeyset").apply()
                try {
                    return createKeysetHandle(context, keyAlias)
                } catch (e2: GeneralSecurityException) {
                    Log.e(
                        "FirebearStorageCryptoHelper",
                        "Exception encountered during second attempt to crypto setup:\n" + e2.message
                    )
                } catch (e2: IOException) {
                    Log.e(
                        "FirebearStorageCryptoHelper",
                        "Exception encountered during second attempt to crypto setup:\n" + e2.message
                    )
                }
            }
            return null
        }

        /**
         * Keeps only "iat" in first and "exp" in second as Long values, and optLong gives 0 when a
         * claim is missing or not numeric. The other claims are read but not kept. A JSONException
         * is logged at debug level when enabled and rethrown as UnsupportedEncodingException.
         */
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun parseJwt(json: String?): PluginHandler {
            try {
                val jwtToken = PluginHandler(19, false)
                val jsonObject = JSONObject(json)
                jsonObject.optString("iss")
                jsonObject.optString("aud")
                jsonObject.optString("sub")
                jwtToken.first = jsonObject.optLong("iat")
                jwtToken.second = jsonObject.optLong("exp")
                jsonObject.optBoolean("is_anonymous")
                return jwtToken
            } catch (e: JSONException) {
                if (Log.isLoggable("JwtToken", Log.DEBUG)) {
                    Log.d("JwtToken", "Failed to read JwtToken from JSONObject. $e")
                }
                throw UnsupportedEncodingException("Failed to read JwtToken from JSONObject. $e")
            }
        }

        /**
         * Configures the builder with the context, the preference key "StorageCryptoKeyset", a
         * per-alias preference file and a per-alias keystore key URI. builder.a() produces the
         * handle. The file name matches the one handleCryptoFailure clears.
         */
        @JvmStatic
        @Throws(IOException::class, GeneralSecurityException::class)
        fun createKeysetHandle(applicationContext: Context?, keyAlias: String?): d4_2? {
            val builder = h4_2()
            val keysetName = "com.google.firebase.auth.api.crypto.$keyAlias"
            // A null context fails with IllegalArgumentException before the builder is used.
            require(applicationContext != null) { "need an Android context" }
            builder.a = applicationContext
            builder.b = "StorageCryptoKeyset"
            builder.c = keysetName
            builder.M = n2_2.b
            val key = "android-keystore://firebear_main_key_id_for_storage_crypto.$keyAlias"
            require(key.startsWith("android-keystore://")) { "key URI must start with android-keystore://" }
            builder.d = key
            return builder.a()
        }
    }
}
