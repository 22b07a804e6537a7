package runtime.tasks

import B4.P_2

import O0.d_2
import O0.h_2
import O0.n_2
import O0.s_2

import R0.RtpInfoParser
import R0.RtspMessageUtil
import R0.RtspRange
import R0.SdpParser

import R6.J0_2
import R6.T_2
import R6.X0_2
import R6.a1_2
import R6.c1_2

import V0.W_2

import X2.GraphResponse
import X2.LoggingBehavior
import X2.Logger

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Pair
import android.view.View

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl

import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.aam.MetadataViewObserver
import com.facebook.appevents.internal.AppEventsLoggerUtility
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.base.Joiner
import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import io.flutter.view.FlutterCallbackInformation

import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.concurrent.CountDownLatch

import kotlin.Unit
import kotlin.coroutines.intrinsics.intercepted

import org.apache.tika.embedder.ExternalEmbedder
import org.json.JSONException
import org.json.JSONObject

import app.util.H0_2

import channel.CallChannel
import channel.StandardCallCodec
import credentials.CredentialCallback
import dispatch.MessageChannel
import host.MessengerHost

import vn.hunghd.flutterdownloader.DownloadWorker

import y0.a0_2

/**
 * Runs one of several jobs picked by taskId. argOne and argTwo must have the types the chosen
 * branch casts them to, or run() throws ClassCastException.
 */
class TaskRunnable (
    val taskId: Int,
    val argOne: Any?,
    val argTwo: Any?,
) : Runnable {

    // Sends the install event to the Graph API once per application id.
    private fun publishInstall() {
        val context = argOne as Context
        val applicationId = argTwo as String
        val sdk = X2.FacebookSdk.instance
        // When the SDK is flagged as crashing, nothing is sent. Exceptions are swallowed, and other
        // Throwables are passed to handleThrowable(sdk, e).
        if (!i3.CrashShieldHandler.isObjectCrashing(sdk)) {
            try {
                val identifiers = d3.AttributionIdentifiers.getAttributionIdentifiers(context)
                val preferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", Context.MODE_PRIVATE)
                // One timestamp per application id, e.g. key "123ping" for id "123".
                val pingKey = applicationId + "ping"
                val lastPing = preferences.getLong(pingKey, 0L)
                val installEvent: JSONObject = try {
                    AppEventsLoggerUtility.getJSONObjectForGraphAPICall(
                        AppEventsLoggerUtility.GraphAPIActivityType.MOBILE_INSTALL_EVENT,
                        identifiers,
                        AppEventsLogger.Companion.getAnonymousAppDeviceGUID(context),
                        X2.FacebookSdk.getLimitEventAndDataUsage(context),
                        context
                    )
                } catch (e: JSONException) {
                    throw X2.FacebookException("An error occurred while publishing install.", e)
                }
                val installReferrer = AppEventsLoggerImpl.Companion.getInstallReferrer()
                // The referrer is added only when one is known.
                if (installReferrer != null) {
                    installEvent.put("install_referrer", installReferrer)
                }
                // Example: id "123" gives the path "123/activities".
                val graphPath = String.format("%s/activities", applicationId)
                val request = V0.GraphRequest.newPostRequest(null, graphPath, installEvent, null)
                // The && short-circuits, so executeAndWait() runs only when no ping time is stored
                // under pingKey. The time is saved only when the result's error is null, which leaves
                // the ping eligible to be sent again later.
                if (lastPing == 0L && request.executeAndWait().error == null) {
                    val editor = preferences.edit()
                    editor.putLong(pingKey, System.currentTimeMillis())
                    editor.apply()
                    Logger.log(LoggingBehavior.APP_EVENTS, "X2.v", "MOBILE_APP_INSTALL has been logged")
                    return
                }
            } catch (e: Exception) {
            } catch (e: Throwable) {
                i3.CrashShieldHandler.handleThrowable(sdk, e)
            }
        }
    }

    // Starts the background isolate once and binds the worker's method channel to it.
    private fun startBackgroundChannel() {
        val worker = argOne as DownloadWorker
        val context = argTwo as Context
        // The lock on f0 ensures only one thread creates and starts the shared background engine
        // in h0; later workers reuse it.
        synchronized(DownloadWorker.f0) {
            if (DownloadWorker.h0 == null) {
                val preferences = context.getSharedPreferences("vn.hunghd.downloader.pref", Context.MODE_PRIVATE)
                // When no handle is stored the default is 0, and the lookup below then returns
                // null.
                val callbackHandle = preferences.getLong("callback_dispatcher_handle_key", 0L)
                DownloadWorker.h0 = x6.c_2(worker.a_3, false)
                val callbackInformation = FlutterCallbackInformation.lookupCallbackInformation(callbackHandle)
                if (callbackInformation == null) {
                    worker.u("Fatal: failed to find callback")
                    return
                }
                val appBundlePath = ((q4.f_2.k().b as B6.d_2).e as E2.m).c as String
                val assets = worker.a_3.assets
                val engine = DownloadWorker.h0
                if (engine != null) {
                    val executor = engine.c
                    if (executor != null) {
                        executor.c(q4.f_2(assets, appBundlePath, callbackInformation, 14))
                    }
                }
            }
        }
        // Every worker, including one that found h0 already set, binds its own channel on the
        // shared executor.
        val engine = DownloadWorker.h0!!
        val executor = engine.c
        val channel = CallChannel(executor, "vn.hunghd/downloader_background", StandardCallCodec.INSTANCE, null)
        worker.O = channel
        channel.setHandler(worker)
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (taskId) {
            0 -> {
                val channel = argOne as d_2
                val callback = argTwo as TaskRunnable

                (channel.e as n_2).s()
                val queue = channel.d as h_2
                // The callback runs while the queue's lock is held, so it stays atomic with b() on
                // the same queue. s() is called before the lock is taken.
                synchronized(queue.a) {
                    queue.b()

                    // Execute task
                    callback.run()
                }
            }
            1 -> {
                val retryHandler = argOne as s_2
                val request = argTwo as H0_2

                retryHandler.j0.set(retryHandler.y(request, retryHandler.d0, 0))
            }
            2 -> {
                val documentId = argOne as String
                val result = argTwo as TaskCompletionSource<Unit>

                // IllegalStateException from b() is treated as success. Any other exception fails
                // the task.
                try {
                    Z4.h_2.f(documentId).b()
                    result.setResult(Unit)
                } catch (e: IllegalStateException) {
                    result.setResult(Unit)
                } catch (e: Exception) {
                    result.setException(e)
                }
            }
            3 -> {
                val intent = argOne as Intent
                val countDownLatch = argTwo as CountDownLatch

                FlutterFirebaseMessagingBackgroundService.O.w(intent, countDownLatch)
            }
            4 -> {
                val inputStream = argOne as InputStream
                val outputStream = argTwo as OutputStream

                ExternalEmbedder.a(inputStream, outputStream)
            }
            5 -> {
                val response = argOne as E2.r_2
                val lines = argTwo as ImmutableList<String>
                val client = response.c as R0.RtspClient
                val sender = client.M
                val pending = client.f
                val statusPattern = RtspMessageUtil.statusLinePattern
                // Lines that match the status-line pattern are responses to requests this client
                // sent; any other first line is handled as a request sent by the server.
                if (statusPattern.matcher(lines[0]).matches()) {
                    // Response from the server: match it to the pending request by CSeq
                    val matcher = statusPattern.matcher(lines[0])
                    Preconditions.checkArgument(matcher.matches())
                    val statusText = matcher.group(1)!!
                    val statusCode = Integer.parseInt(statusText)
                    // The first empty line splits headers from body. It must come after the status
                    // line, so the index has to be at least 1.
                    val emptyLineIndex = lines.indexOf("")
                    Preconditions.checkArgument(emptyLineIndex > 0)
                    // Example: ["RTSP/1.0 200 OK", "CSeq: 2", "", "v=0"] gives index 2, header
                    // lines ["CSeq: 2"] and body lines ["v=0"].
                    val headerLines = lines.subList(1, emptyLineIndex)
                    val headersBuilder = C5.HeadersBuilder(19)
                    headersBuilder.C(headerLines)
                    val headers = R0.RtspHeaders(headersBuilder)
                    val body = Joiner.on(RtspMessageUtil.crlf).join(lines.subList(emptyLineIndex + 1, lines.size))
                    // CSeq is required; a response without it throws here before any pending
                    // request is touched.
                    val cseq = headers.b("CSeq")!!
                    val cseqNumber = Integer.parseInt(cseq)
                    val errorListener = client.a
                    val request = pending.get(cseqNumber) as R0.RtspRequest?
                    if (request != null) {
                        // The pending entry is removed before the status is handled, so a second
                        // response with the same CSeq finds nothing and is dropped.
                        pending.remove(cseqNumber)
                        val method = request.b
                        val error: Exception = try {
                            if (statusCode != 200) {
                                if (statusCode != 401) {
                                    if (statusCode != 461) {
                                        if (statusCode != 301 && statusCode != 302) {
                                            R0.RtspClient.reportError(client, I0.RtspPlaybackException(RtspMessageUtil.methodName(method) + " " + statusCode))
                                            return
                                        }
                                        // A U of -1 is kept across a redirect; any other state
                                        // goes back to 0 before method 2 is re-sent to the new
                                        // URI.
                                        if (client.U != -1) {
                                            client.U = 0
                                        }
                                        val location = headers.b("Location")
                                        if (location == null) {
                                            errorListener.e("Redirection without new location.", null)
                                            return
                                        }
                                        val redirectUri = Uri.parse(location)
                                        client.N = redirectUri
                                        // Credentials from the redirect URI replace P only when
                                        // the URI carries some; otherwise the earlier ones are
                                        // kept.
                                        val credentials = RtspMessageUtil.parseUserInfo(redirectUri)
                                        if (credentials != null) {
                                            client.P = credentials
                                        }
                                        val uri = client.N
                                        val sessionId = client.Q
                                        sender.x(sender.o(2, sessionId,
                                            ImmutableMap.of("Accept", "application/sdp"), uri))
                                        return
                                    }
                                    val message = RtspMessageUtil.methodName(method) + " " + statusCode
                                    val transport = request.c.b("Transport")!!
                                    // For a 461 on method 10, a Transport header without "TCP"
                                    // yields UnsupportedTransportException rather than the generic error. The request's
                                    // Transport header must be present, or !! throws.
                                    R0.RtspClient.reportError(client,
                                        if (method == 10 && !transport.contains("TCP")) R0.UnsupportedTransportException(message) else I0.RtspPlaybackException(message))
                                    return
                                }
                                // A 401 is retried at most once per client: W is set after the
                                // first retry, so a second 401 falls through to the error below. A
                                // retry also needs stored credentials in P.
                                if (client.P != null && !client.W) {
                                    val authHeaders = headers.a.get(R0.RtspHeaders.canonicalName("WWW-Authenticate"))
                                    if (authHeaders.isEmpty()) {
                                        throw y0.ParserException.malformed("Missing WWW-Authenticate header in a 401 response.", null)
                                    }
                                    // Takes the first WWW-Authenticate value whose parsed kind is
                                    // 2; if none matches, T keeps the last one parsed.
                                    var i = 0
                                    while (i < authHeaders.size) {
                                        val authInfo = RtspMessageUtil.parseWwwAuthenticate(authHeaders.get(i) as String)
                                        client.T = authInfo
                                        if (authInfo.a == 2) {
                                            break
                                        }
                                        i++
                                    }
                                    sender.w()
                                    client.W = true
                                    return
                                }
                                R0.RtspClient.reportError(client, I0.RtspPlaybackException(RtspMessageUtil.methodName(method) + " " + statusCode))
                                return
                            }
                            when (method) {
                                1, 3, 7, 8, 9, 11, 12 -> return
                                2 -> {
                                    response.z(H0_2(11, headers, SdpParser.parse(body), false))
                                    return
                                }
                                4 -> {
                                    val publicMethods = ImmutableList.copyOf(RtspMessageUtil.parsePublicHeader(headers.b("Public")))
                                    // Once S holds the keep-alive task, method-4 responses are
                                    // only keep-alive replies and trigger nothing.
                                    if (client.S != null) {
                                        return
                                    }
                                    // An empty or missing Public list counts as "all methods
                                    // supported"; only a non-empty list that lacks method 2 stops
                                    // here.
                                    if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                        errorListener.e("DESCRIBE not supported.", null)
                                        return
                                    }
                                    val uri = client.N
                                    val sessionId = client.Q
                                    sender.x(sender.o(2, sessionId,
                                        ImmutableMap.of("Accept", "application/sdp"), uri))
                                    return
                                }
                                5 -> {
                                    response.A()
                                    return
                                }
                                6 -> {
                                    val rangeHeader = headers.b("Range")
                                    // With no Range header, RtspRange.DEFAULT is used.
                                    val range = if (rangeHeader == null) RtspRange.DEFAULT else RtspRange.parse(rangeHeader)
                                    // An RTP-Info header that fails to parse counts the same as a
                                    // missing one, so playback still starts with no timings.
                                    val trackTimings: List<Any> = try {
                                        val rtpInfo = headers.b("RTP-Info")
                                        if (rtpInfo == null) {
                                            ImmutableList.of()
                                        } else {
                                            RtpInfoParser.parse(client.N, rtpInfo)
                                        }
                                    } catch (d: y0.ParserException) {
                                        ImmutableList.of()
                                    }
                                    val timings = ImmutableList.copyOf(trackTimings)
                                    val state = client.U
                                    // Method 6 is accepted only in state 1 or 2, and leaves the
                                    // client in state 2.
                                    Preconditions.checkState(state == 1 || state == 2)
                                    client.U = 2
                                    if (client.S == null) {
                                        // Keep the session alive at half the session timeout
                                        val interval = client.R / 2L
                                        // Example: R of 60000 gives an interval of 30000. The c
                                        // flag makes sure the task is posted only once.
                                        val keepAlive = R0.KeepAliveMonitor(client, interval)
                                        client.S = keepAlive
                                        if (!keepAlive.c) {
                                            keepAlive.c = true
                                            keepAlive.a.postDelayed(keepAlive, interval)
                                        }
                                    }
                                    client.Y = B0.M_2.TIME_UNSET
                                    client.b.d(B0.M_2.M(range.a), timings)
                                    return
                                }
                                10 -> {
                                    val session = headers.b("Session")
                                    val transport = headers.b("Transport")
                                    if (session == null || transport == null) {
                                        throw y0.ParserException.malformed("Missing mandatory session or transport header", null)
                                    }
                                    val sessionHeader = RtspMessageUtil.parseSessionHeader(session)
                                    // Method 10 is rejected in state -1; on success it stores the
                                    // session id and its timeout R, which later sets the
                                    // keep-alive interval.
                                    Preconditions.checkState(client.U != -1)
                                    client.U = 1
                                    client.Q = sessionHeader.c as String
                                    client.R = sessionHeader.b
                                    client.e()
                                    return
                                }
                                else -> throw IllegalStateException()
                            }
                        } catch (d: y0.ParserException) {
                            // Both exception types become the error passed to reportError, so a failure
                            // while handling a 200 ends the session the same way a bad status
                            // does.
                            d
                        } catch (e: IllegalArgumentException) {
                            e
                        }
                        R0.RtspClient.reportError(client, I0.RtspPlaybackException(error))
                    }
                } else {
                    // Request from the server: answer with 405 Method Not Allowed
                    val matcher = RtspMessageUtil.requestLinePattern.matcher(lines[0])
                    // Method name and URI are parsed only to validate the request line; an invalid
                    // one throws and no reply is sent.
                    Preconditions.checkArgument(matcher.matches())
                    val methodName = matcher.group(1)!!
                    RtspMessageUtil.parseMethod(methodName)
                    val uriText = matcher.group(2)!!
                    Uri.parse(uriText)
                    val emptyLineIndex = lines.indexOf("")
                    Preconditions.checkArgument(emptyLineIndex > 0)
                    val headerLines = lines.subList(1, emptyLineIndex)
                    val headersBuilder = C5.HeadersBuilder(19)
                    headersBuilder.C(headerLines)
                    val headers = R0.RtspHeaders(headersBuilder)
                    Joiner.on(RtspMessageUtil.crlf).join(lines.subList(emptyLineIndex + 1, lines.size))
                    val cseq = headers.b("CSeq")!!
                    var cseqNumber = Integer.parseInt(cseq)
                    val owner = sender.c as R0.RtspClient
                    // The reply echoes the request's CSeq and carries this client's session id in
                    // Q.
                    val responseHeaders = R0.RtspHeaders(C5.HeadersBuilder(cseqNumber, owner.c, owner.Q))
                    val reply = P_2(0, 0)
                    reply.a_3 = 405
                    reply.b = responseHeaders
                    reply.c = ""
                    val replyHeaders = reply.b as R0.RtspHeaders
                    val status = reply.a_3
                    Preconditions.checkArgument(replyHeaders.b("CSeq") != null)
                    val messageLines = ImmutableList.builderWithExpectedSize<String>(4)
                    // Only these codes have a reason phrase; any other status throws
                    // IllegalArgumentException.
                    val reason = when (status) {
                        200 -> "OK"
                        461 -> "Unsupported Transport"
                        500 -> "Internal Server Error"
                        505 -> "RTSP Version Not Supported"
                        301 -> "Move Permanently"
                        302 -> "Move Temporarily"
                        400 -> "Bad Request"
                        401 -> "Unauthorized"
                        404 -> "Not Found"
                        405 -> "Method Not Allowed"
                        454 -> "Session Not Found"
                        455 -> "Method Not Valid In This State"
                        456 -> "Header Field Not Valid"
                        457 -> "Invalid Range"
                        else -> throw IllegalArgumentException()
                    }
                    messageLines.add("RTSP/1.0 " + status + " " + reason)
                    val multimap = replyHeaders.a
                    val iterator = multimap.keySet().iterator()
                    while (iterator.hasNext()) {
                        val name = iterator.next() as String
                        val values = multimap.get(name)
                        // A header with several values is written as one "Name: value" line per
                        // value. Locale.US keeps the format independent of the device locale.
                        for (i in 0 until values.size) {
                            messageLines.add(String.format(Locale.US, "%s: %s", name, values.get(i)))
                        }
                    }
                    // The empty line ends the header block; the body follows, here empty.
                    messageLines.add("")
                    messageLines.add(reply.c as String)
                    val message = messageLines.build()
                    owner.O.e(message)
                    // Moves the local CSeq counter past the server's, so the next outgoing request
                    // cannot reuse that number. With a server CSeq of 5 and a local value of 3,
                    // the counter becomes 6.
                    val lastCseq = sender.a_3
                    cseqNumber++
                    sender.a_3 = Math.max(lastCseq, cseqNumber)
                }
            }
            6 -> {
                val provider = argOne as c1_2
                val point = argTwo as J0_2
                val request = provider.g as E2.m
                val api = request.c as R6.D
                val tileOverlayId = request.b as String
                val zoom = provider.d
                val continuation = X0_2(G7.c_2(provider, 3))
                val suffix = api.b
                // An empty suffix adds nothing to the channel name; "x" adds ".x".
                val channelSuffix = if (suffix.length > 0) "." + suffix else ""
                // The continuation is made cancellable before the message is sent, and r() is
                // called only after the send has been issued.
                val cancellable = x7.m(1, continuation.intercepted())
                cancellable.s()
                val channelName = "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile" + channelSuffix
                val messenger = api.a
                MessageChannel(messenger, channelName, a1_2.h(), null)
                    .send(listOf(tileOverlayId, point, zoom), R6.z_2(cancellable, channelName, 0))
                cancellable.r()
            }
            7 -> {
                (argOne as B0.g_2<Any?>).accept(argTwo)
            }
            8 -> {
                (argOne as W_2).D(argTwo as d1.B_2)
            }
            9 -> {
                CredentialProviderPlayServicesImpl.`$r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I`(
                    argOne as CredentialCallback<Any?, Any?>, argTwo as Exception)
            }
            10 -> {
                CredentialProviderPlayServicesImpl.`$r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o`(
                    argOne as CredentialCallback<Any?, Any?>, argTwo as kotlin.jvm.internal.Ref.ObjectRef<*>)
            }
            11 -> {
                (argOne as CredentialCallback<Any?, Any?>).onError(argTwo)
            }
            12 -> {
                (argOne as CredentialCallback<Any?, Any?>).onResult(argTwo as R.o_2)
            }
            13 -> {
                publishInstall()
            }
            14 -> {
                val callbacks = argOne as ArrayList<*>
                val requests = argTwo as X2.GraphRequestBatch

                // All queued callbacks get their responses first, in list order; only then are the
                // request callbacks in d run.
                for (entry in callbacks) {
                    val pair = entry as Pair<*, *>
                    val callback = pair.first as X2.GraphCallback
                    val graphResponse = pair.second
                    callback.onCompleted(graphResponse as GraphResponse)
                }
                for (entry in requests.d) {
                    (entry as X2.BatchCallback).a.run()
                }
            }
            15 -> {
                (argOne as Y.d_2).d().onError(argTwo as S.d_2)
            }
            16 -> {
                (argOne as Y.d_2).d().onResult(argTwo as R.o_2)
            }
            17 -> {
                (argOne as Y.d_2).d().onError((argTwo as kotlin.jvm.internal.Ref.ObjectRef<*>).element)
            }
            18 -> {
                MetadataViewObserver.a(argOne as View, argTwo as MetadataViewObserver)
            }
            19 -> {
                val channel = argOne as Z6.u_2
                val message = argTwo as String
                val api = channel.b
                val callback = S6.n_2(6)
                val registrar = api.a
                // If the channel is not registered in the instance manager, an error is reported
                // and no message is sent.
                if (!(registrar.c as Z6.c_2).d(channel)) {
                    T_2.A("missing-instance-error",
                        "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",
                        "")
                } else {
                    val messenger = registrar.b as MessengerHost
                    val codec = registrar.b()
                    MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec,
                        null).send(listOf(channel, message), T4.c_2(callback, 18))
                }
            }
            20 -> {
                startBackgroundChannel()
            }
            21 -> {
                val worker = argOne as DownloadWorker
                val arguments = argTwo as ArrayList<*>
                val channel = worker.O
                // A worker whose channel has not been bound yet drops the arguments without
                // notice.
                if (channel != null) {
                    channel.invokeMethod("", arguments, null)
                }
            }
            22 -> {
                (argOne as a0.b_2).e().onError(argTwo as S.d_2)
            }
            23 -> {
                (argOne as a0.b_2).e().onError((argTwo as kotlin.jvm.internal.Ref.ObjectRef<*>).element)
            }
            24 -> {
                (argOne as a0.b_2).e().onResult(argTwo as R.o_2)
            }
            25 -> {
                (argOne as a0.b_2).e().onError(argTwo as S.h_2)
            }
            26 -> {
                val holder = argOne as E2.e_2
                val value = argTwo as a0_2
                (holder.c as b1.c_2).h.a(value)
            }
            27 -> {
                val listener = argOne as E2.r_2
                val event = argTwo as F0.b_2
                val component = listener.c as F0.C_2
                E2.r_2.f(component.a.m0, event)
            }
            28 -> {
                val listener = argOne as E2.r_2
                val value = argTwo as a0_2
                val component = listener.c as F0.C_2
                val player = component.a
                // J0 is stored before event 25 is dispatched, so listeners see the new value.
                player.J0 = value
                player.S.e(25, F0.z_2(value))
            }
            else -> {
                // Task id 29, and any id not handled above, ends up here.
                val listener = argOne as E2.r_2
                val format = argTwo as y0.o_2
                val component = listener.c as F0.C_2
                val player = component.a
                player.x0 = format
                val analytics = player.Y
                analytics.L(analytics.K(), 1017, G0.b_2(19))
            }
        }
    }

    /**
     * This constructor always picks task id 29, which runs the else branch.
     */
    constructor(listener: E2.r_2, format: y0.o_2, evaluation: F0.d_2) : this(29, listener, format)
}
