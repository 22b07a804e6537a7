/*
 * Robolectric tests of app-event tasks run through TaskRunnable. The install event is recorded
 * only after a successful response and is sent once. Request callbacks get their responses in list
 * order, and the batch callback runs after them. Text from an EditText is recorded, while a plain
 * View adds nothing.
 */
import X2.GraphResponse
import android.content.Context
import android.util.Pair
import android.view.View
import android.widget.EditText
import com.facebook.GraphServer
import com.facebook.appevents.aam.MetadataViewObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import runtime.tasks.TaskRunnable

@RunWith(RobolectricTestRunner::class)
class AppEventsTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * use closes the local graph server even when an assertion fails.
     */
    @Test fun installEventIsSentOnceAfterSuccess() = GraphServer().use { s ->
        val prefs = ctx.getSharedPreferences("com.facebook.sdk.attributionTracking", Context.MODE_PRIVATE)
        // Each send runs on a new thread and is joined, so it has finished before the next step.
        fun send() = Thread { TaskRunnable(13, ctx, "123").run() }.apply { start(); join() }
        X2.FacebookSdk.graphUrl = s.url + "x/" // the server answers an error object there
        send()
        // The error response leaves no ping timestamp, so the next send tries again.
        assertFalse(prefs.contains("123ping"))
        X2.FacebookSdk.graphUrl = s.url
        send()
        // The third send finds the stored ping and sends nothing, which is why the server holds
        // exactly one event.
        send()
        assertTrue(prefs.getLong("123ping", 0) > 0)
        assertEquals(1, s.events.size)
        val (id, event) = s.events[0]
        assertEquals("123", id)
        assertEquals("MOBILE_APP_INSTALL", event.getString("event"))
        assertTrue(event.getString("anon_id").startsWith("XZ"))
    }

    @Test fun batchCallbacksRunBeforeRequestCallbacks() {
        val log = ArrayList<Any>()
        val ok = GraphResponse(null, null)
        val failed = GraphResponse(null, "error")
        val callback = X2.GraphCallback { log.add(it) }
        val requests = X2.GraphRequestBatch(listOf(X2.BatchCallback { log.add("done") }))
        // Kind 14 takes the (callback, response) pairs and the batch.
        TaskRunnable(14, arrayListOf(Pair(callback, ok), Pair(callback, failed)), requests).run()
        // Each callback receives its own response in list order, including the failed one, and the
        // batch callback runs last.
        assertEquals(listOf(ok, failed, "done"), log)
    }

    @Test fun metadataViewRecordsText() {
        val observer = MetadataViewObserver()
        // Kind 18 records the text of an EditText, and the plain View adds nothing to observer.b.
        TaskRunnable(18, EditText(ctx).apply { setText("a@b.c") }, observer).run()
        TaskRunnable(18, View(ctx), observer).run()
        assertEquals(listOf("a@b.c"), observer.b)
    }
}
