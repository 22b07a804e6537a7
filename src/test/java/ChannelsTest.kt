/*
 * Robolectric tests that drive plug-in code through TaskRunnable kinds and PluginHandler
 * constructors. The test class itself implements every callback interface, so results land in log
 * and outgoing messages in sent. Handlers that the code under test registers are kept in on, so a
 * test can push encoded method calls into them and read the reply bytes through sink. Most tests
 * end by comparing one list of observed values against the expected list.
 */
import android.graphics.Typeface
import android.content.Context
import android.os.Looper
import android.widget.TextView
import app.util.PluginHandler as P
import bridge.CallbackBridge
import channel.*
import dispatch.*
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService as Bg
import io.flutter.view.FlutterCallbackInformation as Info
import java.nio.ByteBuffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import replies.ReplySink
import runtime.tasks.TaskRunnable as T
import vn.hunghd.flutterdownloader.DownloadWorker as W

// The test records as messenger, reply, event sink, font callback and receiver.
@RunWith(RobolectricTestRunner::class)
class ChannelsTest : host.MessengerHost, engine.ChannelReply, EventEmitter, fonts.FontCallback, MessageReceiver {
    val ctx = RuntimeEnvironment.getApplication()
    val log = ArrayList<Any?>()
    /**
     * Every reply, encoded or null, is appended to log in the order it arrives.
     */
    val sink = ReplySink { log += it }
    /**
     * Outgoing messages are recorded and not delivered, so a test answers one by calling its
     * stored ReplySink.
     */
    val sent = ArrayList<Triple<String, ByteBuffer?, ReplySink?>>()
    /**
     * A null handler is stored as null, not removed.
     */
    val on = HashMap<String, MessageHandler?>()
    override fun send(channel: String, message: ByteBuffer?, reply: ReplySink?) { sent += Triple(channel, message, reply) }
    override fun setMessageHandler(channel: String, handler: MessageHandler?, taskQueue: Any?) { on[channel] = handler }
    override fun success(result: Any?) { log += result }
    /**
     * An error is logged as its code joined to its message, for example "VideoError" and "bad"
     * give "VideoErrorbad".
     */
    override fun error(code: String, message: String?, details: Any?) { log += code + message }
    override fun notImplemented() { log += "no" }
    override fun onTypefaceRetrieved(typeface: Typeface?) { log += typeface }
    override fun onTypefaceRequestFailed(reason: Int) { log += reason }
    /**
     * Answers every message with "re:" followed by its text. A null message throws through !!.
     */
    override fun receive(message: Any?, reply: DispatchAction) = reply.reply("re:" + message!!)

    @Test fun messagingIntentReachesBackgroundHandler() {
        // The background handler receives the intent's extras and logs the value stored under k.
        Bg.O.handler = { log += it!!.getString("k") }
        val latch = java.util.concurrent.CountDownLatch(1)
        // Kind 3 delivers the intent to the background handler and counts the latch down.
        T(3, android.content.Intent().putExtra("k", "v"), latch).run()
        // Appending latch.count checks that the latch reached 0 after the handler ran.
        assertEquals(listOf("v", 0L), log + latch.count)
    }

    @Test fun tileRequestResumesWithReply() {
        val codec = R6.a1_2.h()
        val p = R6.c1_2(E2.m("o", R6.D(this, "s")), 3)
        // Three replies are tried in turn: a list with one value, a three-item error list, and
        // null.
        for (r in listOf(listOf("tile"), listOf("c", "m", 0), null)) {
            T(6, p, R6.J0_2(1, 2)).run()
            // Each request's reply sink is the last entry in sent, and answering through it sets
            // p.result before it is read.
            sent.last().third!!.reply(codec.encodeMessage(r))
            // Results of type T_2 are logged by their code, so the log reads "tile", then "c" from
            // the error list, then "channel-error" for the null reply.
            log += p.result.let { if (it is R6.T_2) it.code else it }
        }
        // Only the first request is decoded. It holds "o" from p, the y of J0_2(1, 2), which is 2,
        // and the 3 given to c1_2.
        val (name, msg) = sent[0]
        val m = codec.decodeMessage(msg) as List<*>
        assertEquals(listOf("o", 2, 3, "tile", "c", "channel-error"), listOf(m[0], (m[1] as R6.J0_2).y, m[2]) + log)
        // The channel name ends with the suffix "s" that was passed to R6.D.
        assertEquals("dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile.s", name)
    }

    @Test fun javaScriptMessageNeedsKnownInstance() {
        val ids = Z6.c_2()
        val reg = Z6.Registrar(this, ids)
        val known = Z6.u_2(Z6.WebApi(reg))
        // Only instances added to ids count as known.
        ids.add(known)
        T(19, known, "hi").run()
        // An instance not in ids sends nothing and logs a FlutterError that starts with
        // missing-instance-error.
        T(19, Z6.u_2(Z6.WebApi(reg)), "hi").run()
        // single() checks that exactly one message went out, the one from the known instance.
        val (name, msg) = sent.single()
        assertEquals("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", name)
        // The message decodes with reg's codec to the instance followed by the text.
        assertEquals(listOf(known, "hi"), reg.b().decodeMessage(msg))
        assertTrue(ShadowLog.getLogsForTag("FlutterError")[0].msg.startsWith("missing-instance-error"))
    }

    @Test fun downloaderStartsEngineOnceAndBindsChannel() {
        val info = Info("cb")
        // First the handle 9, which has no registered callback information, then the handle
        // returned by registering info.
        for (handle in listOf(9L, Info.register(info))) {
            // commit writes synchronously, so the worker reads the new handle.
            ctx.getSharedPreferences("vn.hunghd.downloader.pref", Context.MODE_PRIVATE).edit().putLong("callback_dispatcher_handle_key", handle).commit()
            // Clearing W.h0 makes each run start a fresh engine.
            W.h0 = null
            T(20, W(ctx), ctx).run()
        }
        val w = W(ctx)
        // A further run with h0 still set starts no second entry point, so started stays at one.
        T(20, w, ctx).run()
        val dart = W.h0!!.c
        // Handle 9 logs the one fatal message. The registered handle starts info on the engine
        // with the bundle path flutter_assets, and the worker's channel O uses that engine's
        // executor as its messenger.
        assertEquals(listOf("Fatal: failed to find callback", info, "flutter_assets", dart), listOf(ShadowLog.getLogsForTag(
            "DownloadWorker").single().msg, dart.started.single().c, dart.started[0].b, w.O!!.messenger))
        // The background channel is registered on that same executor.
        assertNotNull(dart.handlers["vn.hunghd/downloader_background"])
    }

    @Test fun downloaderSendsArgumentsOnceBound() {
        val w = W(ctx)
        // Before O is set, kind 21 sends nothing.
        T(21, w, arrayListOf(1)).run()
        // Binding O with this test as messenger makes the next run send.
        w.O = CallChannel(this, "vn.hunghd/downloader_background", StandardCallCodec.INSTANCE, null)
        T(21, w, arrayListOf("a")).run()
        // The method name is empty and the arguments are the list that was given.
        val call = StandardCallCodec.INSTANCE.decodeMethodCall(sent.single().second!!)
        assertEquals(listOf("", listOf("a")), listOf(call.method, call.arguments))
    }

    @Test fun textInputAndPlatformViewChannels() {
        // These two constructions register the flutter/textinput and flutter/platform_views_2
        // handlers in on.
        P(this, 6)
        P(this, 0)
        // TextInput.show gets a JSON reply that decodes to [null].
        on["flutter/textinput"]!!.onMessage(JsonCallCodec.INSTANCE.encodeMethodCall(MethodInvocation("TextInput.show", 0))!!, sink)
        // An unknown method on the platform-views channel gets a null reply.
        on["flutter/platform_views_2"]!!.onMessage(StandardCallCodec.INSTANCE.encodeMethodCall(MethodInvocation("x", 0))!!, sink)
        assertEquals(listOf(listOf(null), null), listOf(JsonMessageCodec.decodeMessage(log[0] as ByteBuffer), log[1]))
    }

    @Test fun messageChannelRepliesAndSurvivesBadInput() {
        val ch = MessageChannel(this, "m", StandardMessageCodec.INSTANCE, null)
        val h = P(0, this, ch, false)
        // The incoming bytes are decoded and passed to receive, and its reply is encoded back
        // through sink.
        h.onMessage(ch.codec.encodeMessage("hi")!!, sink)
        // An empty buffer produces a null reply instead of an exception.
        h.onMessage(ByteBuffer.allocate(0), sink)
        assertEquals(listOf("re:hi", null), listOf(ch.codec.decodeMessage(log[0] as ByteBuffer), log[1]))
    }

    @Test fun videoEventsWaitForSink() {
        val ph = P(13)
        // The second slot of the kind-13 handler is the list of pending events.
        val events = ph.second as ArrayList<Any?>
        val e = video.VideoEvent()
        events.addAll(listOf(e, video.VideoErrorEvent("bad")))
        // With no sink in first, the flush keeps both events.
        ph.flushEvents()
        log += events.size
        ph.first = CallbackBridge(this, 0)
        // With this test as the bridge target, the flush delivers the plain event to success,
        // delivers the error as code VideoError plus its message, and then empties the list.
        ph.flushEvents()
        assertEquals(listOf(2, e, "VideoErrorbad", 0), log + events.size)
    }

    @Test fun typefaceResultsArePosted() {
        // Results are posted to the main looper through HandlerExecutor, so nothing is logged
        // until the looper idles.
        val ph = P(0, CallbackBridge(this, 0), handlers.HandlerExecutor(Looper.getMainLooper()), false)
        ph.onTypefaceResult(fonts.TypefaceResult(Typeface.DEFAULT, 0))
        ph.onTypefaceResult(fonts.TypefaceResult(null, 3))
        // Idling runs the posted callbacks in order: the typeface first, then failure code 3.
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Typeface.DEFAULT, 3), log)
    }

    @Test fun toastShowsCancelsAndRejectsOthers() {
        val ph = P(ctx, 0)
        // length long gives duration 1, which is LENGTH_LONG; gravity top gives 48, which is
        // Gravity.TOP; and bgcolor puts a color filter on the background.
        ph.onMethodCall(MethodInvocation("showToast", mapOf("msg" to "hi", "length" to "long", "gravity" to "top", "bgcolor" to 9)), this)
        val t = ShadowToast.getLatestToast()
        val tv = t.view!!.findViewById<TextView>(0x7f0a0104)!!
        assertEquals(listOf("hi", 1, 48, true), listOf(tv.text, t.duration, t.gravity, tv.background.colorFilter != null))
        ph.onMethodCall(MethodInvocation("cancel", 0), this)
        // cancel reaches the toast shown last.
        assertTrue(Shadows.shadowOf(t).isCancelled)
        ph.onMethodCall(MethodInvocation("showToast", mapOf("msg" to "plain")), this)
        // An unknown method answers notImplemented, which is logged as "no".
        ph.onMethodCall(MethodInvocation("x", 0), this)
        // Each handled call reported success with true, three in all, and the plain toast shows
        // just its message.
        assertEquals(listOf(true, true, true, "no", "plain"), log + ShadowToast.getTextOfLatestToast())
    }

    @Test fun namedPreferencesWinOverShared() {
        val prefs = "FlutterSecureStorageConfiguration"
        // The file named with the ":n" suffix holds the values for name n.
        ctx.getSharedPreferences("$prefs:n", Context.MODE_PRIVATE).edit().putString("a", "own").commit()
        ctx.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString("a", "all").putString("b", "all").commit()
        // A key in the named file takes precedence, a key found only in the shared file falls back
        // to it, and a key in neither file gives null.
        assertEquals(listOf("own", "all", null), listOf("a", "b", "c").map { P(ctx, "n").getStringResource(it) })
    }

    /**
     * The map holds the text and all four offsets under Flutter's text-editing field names.
     */
    @Test fun selectionMapHoldsAllFields() = assertEquals(mapOf("text" to "t", "selectionBase" to 1, "selectionExtent" to 2,
        "composingBase" to 3, "composingExtent" to 4), P.buildSelectionMap("t", 1, 2, 3, 4))
}
