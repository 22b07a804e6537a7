/*
 * Runs TaskRunnable with several task ids against small test targets and checks which target
 * receives which value, and under which lock. Every run is synchronous, so the results can be
 * checked right after each call.
 */
import O0.*
import android.os.SystemClock
import app.util.H0_2
import com.google.android.gms.tasks.TaskCompletionSource
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import runtime.tasks.TaskRunnable

@RunWith(RobolectricTestRunner::class)
class TasksTest {
    val got = ArrayList<Any?>()

    fun run(id: Int, a: Any?, b: Any?) = TaskRunnable(id, a, b).run()

    @Test
    fun callbackRunsUnderQueueLock() {
        val q = object : h_2() { override fun b() { got += "b" + Thread.holdsLock(a) } }
        // Expected order: the e callback runs without q.a held, then q.b and the nested runnable
        // both run holding it.
        run(0, d_2().apply { d = q; e = n_2 { got += "s" + Thread.holdsLock(q.a) } }, TaskRunnable(7, B0.g_2<Any?> { got += Thread.holdsLock(q.a) }, null))
        assertEquals(listOf("sfalse", "btrue", true), got)
    }

    @Test
    fun publishesComputedValue() {
        val h = object : s_2() { override fun y(request: H0_2, d: Any?, attempt: Int) = listOf(request, d, attempt) }
        val req = H0_2(0, null, null, false)
        // Task 1 calls y with the request, d0 and attempt 0, and publishes the return value in j0.
        run(1, h.apply { d0 = "d" }, req)
        assertEquals(listOf(req, "d", 0), h.j0.get())
    }

    @Test
    fun deletesNamedInstance() {
        val doc = Z4.h_2("doc")
        // Both runs for "doc" complete successfully, so a second delete of the same name still
        // succeeds.
        val tasks = List(2) { TaskCompletionSource<Unit>().also { run(2, "doc", it) }.task }
        // After deletion the named instance throws IllegalStateException when used.
        assertThrows(IllegalStateException::class.java) { doc.b() }
        assertTrue(tasks.all { it.isSuccessful })
    }

    @Test
    fun valuesReachTargets() {
        val v = d1.B_2()
        val size = y0.a0_2()
        run(7, B0.g_2<Any?> { got += it }, 5)
        run(8, V0.W_2 { got += it }, v)
        run(26, E2.e_2().apply { c = b1.c_2 { got += it } }, size)
        val out = java.io.ByteArrayOutputStream()
        // Task 4 copies the input stream into the output stream.
        run(4, "data".byteInputStream(), out)
        assertEquals(listOf(5, v, size), got)
        assertEquals("data", out.toString())
    }

    @Test
    fun playerEvents() {
        val p = F0.Player()
        val r = E2.r_2(F0.C_2(p))
        p.m0 = B0.g_2<Any?> { got += it }
        p.S.listeners += F0.PlayerListener { flag, v -> got += flag; got += v }
        p.Y.listeners += F0.AnalyticsListener { time, flag -> got += time; got += flag }
        val ev = F0.b_2()
        val size = y0.a0_2()
        val format = y0.o_2()
        run(27, r, ev)
        run(28, r, size)
        // Without a task id, the format is stored in x0 and the analytics listener gets the time
        // plus 1017.
        TaskRunnable(r, format, F0.d_2()).run()
        assertSame(size, p.J0)
        assertSame(format, p.x0)
        // Robolectric's clock stands still unless the looper is idled, so elapsedRealtime here
        // equals the time recorded during the run.
        assertEquals(listOf(ev, 25, size, SystemClock.elapsedRealtime(), 1017), got)
    }
}
