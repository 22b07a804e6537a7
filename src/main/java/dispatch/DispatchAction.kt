/*
 * Each constructor sets up one of two task forms. The reply form encodes a value with a channel's
 * codec and passes the bytes to a reply sink. The start form runs a sequenced task only if its
 * executor is still NOT_RUN. TaskQueueState is the per-run record that SequencedExecutor uses to
 * queue starts that happen on the running thread.
 */
package dispatch

import app.util.PluginHandler
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import futures.AsyncTask
import futures.RunState
import futures.SequencedExecutor
import java.util.ArrayDeque
import replies.ReplySink

// Kind 7 answers a channel message through reply(); kind 4 starts a sequenced task through call().
class DispatchAction private constructor(private val owner: Any?, private val target: Any?) : AsyncTask {
    /**
     * kind and flag are not kept. owner must be a PluginHandler whose second is a MessageChannel,
     * or reply throws ClassCastException.
     */
    constructor(kind: Int, owner: Any?, reply: ReplySink, flag: Boolean) : this(owner, reply)

    constructor(kind: Int, executor: SequencedExecutor, callable: AsyncTask) : this(executor, callable)

    fun reply(message: Any?) =
        (target as ReplySink).reply(((owner as PluginHandler).second as MessageChannel).codec.encodeMessage(message))

    /**
     * The compare-and-set lets the task start at most once. If SequenceCleanup already set
     * CANCELLED, or a second call arrives after STARTED, the caller gets a cancelled future and
     * the task does not run.
     */
    override fun call(): ListenableFuture<*> =
        if ((owner as SequencedExecutor).compareAndSet(RunState.NOT_RUN, RunState.STARTED)) (target as AsyncTask).call()
        else Futures.immediateCancelledFuture<Any?>()
}

// The thread running a sequenced task, and the task starts it queued meanwhile.
class TaskQueueState(kind: Int, flag: Boolean) {
    /**
     * SequencedExecutor sets this for the length of one run and clears it in a finally block. It
     * is volatile so that other threads see the change.
     */
    @JvmField
    @Volatile
    var thread: Thread? = null

    /**
     * Starts are drained in FIFO order once the running task returns.
     */
    @JvmField
    val next = ArrayDeque<Runnable>()
}
