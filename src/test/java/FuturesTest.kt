/*
 * Exercises PluginHandler's other roles under Robolectric: a sequencer for async work, a retry
 * scheduler for trigger registration, a file data source, a Wi-Fi lock holder, a string resource
 * lookup and an animation holder. Work runs on a direct executor, and delayed work runs only when
 * the test advances the main looper, so every step happens at a known point.
 */
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.net.Uri
import android.net.wifi.WifiManager
import android.view.animation.AlphaAnimation
import app.util.*
import com.google.common.util.concurrent.Futures.*
import com.google.common.util.concurrent.SettableFuture
import futures.DirectExecutor.INSTANCE as direct
import java.io.File
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication as app
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper as idle

@RunWith(RobolectricTestRunner::class)
class FuturesTest {
    val got = ArrayList<Any?>()

    @Test
    fun submitAsyncRunsTasksInTurn() {
        val seq = PluginHandler(0)
        val gate = SettableFuture.create<Any?>()
        // Task 1 starts at once and returns the open gate; cancelling its output future does not
        // let the queue move on, since `got` stays [1].
        seq.submitAsync({ got += 1; gate }, direct).cancel(false)
        val out = seq.submitAsync({ got += 2; immediateFuture(2) }, direct)
        // Task 3 is cancelled before it starts, so it never runs: after the gate opens `got` is
        // only [1, 2].
        seq.submitAsync({ got += 3; gate }, direct).cancel(false)
        // 20000 tasks that finish at once; they all drain when the gate is set, and the last must
        // yield 19999.
        val outs = List(20000) { i -> seq.submitAsync({ immediateFuture(i) }, direct) }
        assertEquals(listOf(1), got)
        // Setting the gate completes task 1's future, which runs task 2, skips 3 and runs the
        // rest.
        gate.set(null)
        assertEquals(listOf(1, 2), got)
        assertEquals(2, out.get())
        // getDone requires a finished future, so the whole queue must have run synchronously.
        assertEquals(19999, getDone(outs.last()))
    }

    @Test
    fun retryDelayDoublesThenResets() {
        val log = MeasurementLog()
        val s = TriggerScheduler(MeasurementHost(log, "app")).apply { registrar = TriggerRegistrar { got += it.size } }
        val h = PluginHandler(0, TriggerUri("t"), s, false)
        // Five failures log five warnings; the delay then reads 1 while one retry is pending.
        repeat(5) { h.onTriggerRegistrationFailed(Exception()) }
        assertEquals(1, s.retryDelaySeconds)
        // Nothing has fired at 7999 ms; the retry runs exactly at 8000 ms and registers all five
        // triggers in one list.
        idle(7999, MILLISECONDS)
        assertEquals(listOf<Any>(), got)
        idle(1, MILLISECONDS)
        assertEquals(listOf(5), got)
        assertEquals(5, log.warn.lines.size)
    }

    @Test
    fun contextSourceReadsFile() {
        val file = File.createTempFile("abc", null).apply { writeText("abc") }
        val source = PluginHandler(app(), 2).createSource()
        source.open(Uri.fromFile(file))
        // The file holds 3 bytes, so a read with room for 8 returns 3.
        assertEquals(3, source.read(ByteArray(8), 0, 8))
    }

    @Test
    fun wifiLockFollowsFlags() {
        val h = PluginHandler(app(), 0)
        h.setWifiLockHeld(true, true)
        // Without the WAKE_LOCK permission no lock is created at all.
        assertNull(h.second)
        shadowOf(app()).grantPermissions("android.permission.WAKE_LOCK")
        h.setWifiLockHeld(true, true)
        val lock = h.second as WifiManager.WifiLock
        assertTrue(lock.isHeld)
        // Clearing the second flag releases the lock kept from the earlier call.
        h.setWifiLockHeld(true, false)
        assertFalse(lock.isHeld)
    }

    @Test
    fun stringResourceByName() {
        val h = PluginHandler(app(), 10)
        assertEquals("Plugin tasks", h.getStringResource("app_name"))
        // An unknown name gives null instead of throwing.
        assertNull(h.getStringResource("missing"))
    }

    @Test
    fun animationsAndClear() {
        val anim = AlphaAnimation(0f, 1f)
        assertSame(anim, PluginHandler(anim).first)
        val animator = ValueAnimator()
        val h = PluginHandler(animator)
        // An Animator is wrapped in an AnimatorSet, while an Animation is kept as it is; clear()
        // drops the set.
        assertEquals(listOf(animator), (h.second as AnimatorSet).childAnimations)
        h.clear()
        assertNull(h.second)
    }
}
