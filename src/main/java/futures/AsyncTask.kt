/*
 * Building blocks for running AsyncTasks one after another on Guava futures. A CallableFutureTask
 * is the future callers hold and also the Runnable an executor runs; its AsyncCallableTask adopts
 * the future that the AsyncTask returns, or records the exception it throws. SequencedExecutor
 * starts that Runnable on a delegate unless it was cancelled first, and flattens inline chains
 * through TaskQueueState. SequenceCleanup runs on completion. RunState is the shared state:
 * NOT_RUN moves once, either to STARTED through DispatchAction.call or to CANCELLED through
 * SequenceCleanup.
 */
package futures

import app.util.PluginHandler
import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import dispatch.TaskQueueState
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

fun interface AsyncTask {
    fun call(): ListenableFuture<*>
}

object DoneFuture {
    /**
     * One already-completed future with a null value. It can never change, so a single shared
     * instance serves every use.
     */
    @JvmField
    val NULL: ListenableFuture<Any?> = Futures.immediateFuture(null)
}

/**
 * Every transition shown is a compareAndSet from NOT_RUN, so CANCELLED and STARTED are final.
 */
enum class RunState { NOT_RUN, CANCELLED, STARTED }

// A Guava future whose setters are public.
open class PendingFuture : AbstractFuture<Any?>() {
    /**
     * After this call, this future completes with whatever the given future completes with,
     * without blocking any thread.
     */
    public override fun setFuture(future: ListenableFuture<out Any?>) = super.setFuture(future)

    public override fun setException(throwable: Throwable) = super.setException(throwable)
}

/**
 * task must be set before run, because run dereferences it with !!.
 */
class CallableFutureTask : PendingFuture(), Runnable {
    @JvmField
    var task: AsyncCallableTask? = null

    override fun run() {
        // If the future is already done, for example because it was cancelled before the executor
        // got to it, the call is skipped.
        if (!isDone) task!!.run()
    }
}

class AsyncCallableTask(private val owner: CallableFutureTask, private val callable: AsyncTask) : Runnable {
    override fun run() {
        try {
            // Adopting the returned future keeps this one pending until the inner future finishes,
            // without waiting on a thread.
            owner.setFuture(callable.call())
        } catch (e: Throwable) {
            owner.setException(e)
        }
    }
}

object FutureUtils {
    @JvmStatic
    fun <V> nonCancelling(future: ListenableFuture<V>): ListenableFuture<V> = Futures.nonCancellationPropagating(future)
}

/**
 * Runs each command at once on the calling thread. The single enum constant serves as a shared
 * instance.
 */
enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}

// Starts one sequenced task on delegate, unless it was cancelled first. When a task finishes inline and so starts
// the next one on the same thread, that start is queued in the sequencer's TaskQueueState and run after the current
// task returns, so a long chain does not nest calls.
class SequencedExecutor(initial: RunState) : AtomicReference<RunState>(initial), Executor {
    /**
     * delegate and sequencer must both be set before execute, which dereferences them with !!.
     */
    @JvmField
    var delegate: Executor? = null

    @JvmField
    var sequencer: PluginHandler? = null

    override fun execute(command: Runnable) {
        // A task that was cancelled before it started is dropped without reaching the delegate.
        if (get() == RunState.CANCELLED) return
        val owner = sequencer!!
        val start = delegate!!
        val running = owner.second as TaskQueueState
        if (running.thread === Thread.currentThread()) {
            // When the queued start is drained, it still goes through start.execute, so it keeps
            // the delegate's threading.
            running.next.add(Runnable { start.execute(command) })
            return
        }
        start.execute {
            // Each run gets a fresh queue and publishes it through owner.second, so a later
            // execute on this thread finds it. TaskQueueState does not keep the 7 or the false.
            val queue = TaskQueueState(7, false)
            queue.thread = Thread.currentThread()
            owner.second = queue
            try {
                command.run()
                // Drains starts queued during the run until the queue is empty, including starts
                // added by drained starts. With a direct delegate, a chain of ten tasks runs as
                // ten loop passes instead of ten nested calls.
                while (true) queue.next.poll()?.run() ?: break
            } finally {
                // Cleared even when the command throws, so a later execute on this thread is not
                // queued into a dead run.
                queue.thread = null
            }
        }
    }
}

// Runs when the task or the returned future finishes. A finished task lets the next task wait only on what this one
// waited on; a returned future cancelled before its task started cancels the task instead.
class SequenceCleanup(
    private val task: CallableFutureTask,
    private val newF: PendingFuture,
    private val oldF: ListenableFuture<*>,
    private val outF: ListenableFuture<*>,
    private val exec: SequencedExecutor,
    kind: Int
) : Runnable {
    override fun run() {
        if (task.isDone) {
            newF.setFuture(oldF)
        } else if (outF.isCancelled && exec.compareAndSet(RunState.NOT_RUN, RunState.CANCELLED)) {
            // The task has not started, so there is no running thread to interrupt.
            task.cancel(false)
        }
    }
}
