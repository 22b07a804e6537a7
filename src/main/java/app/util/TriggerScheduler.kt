/*
 * Batches trigger URIs and hands them to a registrar, and RetryTask reruns that hand-off later on
 * the main looper. registerPending empties the pending list before it calls the registrar, so
 * triggers added during the call wait for the next one. registerPending throws
 * IllegalStateException when no registrar is set. Flag and MeasurementFlags supply defaults such
 * as the maximum retry delay, and LogLevel keeps every warning it writes.
 */
package app.util

import android.os.Handler
import android.os.Looper
import android.util.Log

class TriggerUri(@JvmField val uri: String)

// Registers triggers for the app; a failure comes back through PluginHandler.onTriggerRegistrationFailed.
fun interface TriggerRegistrar {
    fun register(triggers: List<TriggerUri>)
}

class TriggerScheduler(@JvmField val host: MeasurementHost) {
    @JvmField
    var registrar: TriggerRegistrar? = null

    @JvmField
    var registering = false

    @JvmField
    var retryDelaySeconds = 1

    @JvmField
    var retryTask: RetryTask? = null

    private val pending = ArrayList<TriggerUri>()

    fun ensureInitialized() = check(registrar != null) { "No trigger registrar" }

    fun pendingTriggers(): MutableCollection<TriggerUri> = pending

    // Hands every pending trigger to the registrar.
    fun registerPending() {
        ensureInitialized()
        // Copying first gives the registrar a fixed batch that later changes to pending cannot
        // affect.
        val triggers = ArrayList(pending)
        pending.clear()
        registering = true
        registrar!!.register(triggers)
    }
}

// Kind 1: after the delay, registers the scheduler's pending triggers again (on the main looper).
class RetryTask(private val scheduler: TriggerScheduler, host: MeasurementHost, kind: Int) : Runnable {
    private val handler = Handler(Looper.getMainLooper())

    fun schedule(delayMillis: Long) {
        // Removing first keeps at most one run queued, so scheduling again replaces the earlier
        // delay.
        handler.removeCallbacks(this)
        handler.postDelayed(this, delayMillis)
    }

    override fun run() = scheduler.registerPending()
}

// Lets `scheduler.retryTask.schedule(...)` compile on the nullable field.
fun RetryTask?.schedule(delayMillis: Long) = this!!.schedule(delayMillis)

class MeasurementHost(@JvmField val logger: MeasurementLog, appId: String?) {
    private val info = AppInfo(appId)

    fun appInfo() = info

    companion object {
        /**
         * Throws IllegalStateException with "Component not created" when component is null.
         */
        @JvmStatic
        fun checkInitialized(component: Any?) = check(component != null) { "Component not created" }
    }
}

class AppInfo(private val appId: String?) {
    fun getAppId() = appId
}

class MeasurementLog {
    @JvmField
    val warn = LogLevel()

    companion object {
        // Every value logged here is safe to show, so it goes out as it is.
        @JvmStatic
        fun safeArg(value: String?): Any? = value
    }
}

// Logs warnings and keeps each line it logged.
class LogLevel {
    @JvmField
    val lines = ArrayList<String>()

    /**
     * Puts the message first, so record("x", 5, "Retry") logs "Retry: x, 5".
     */
    fun record(a1: Any?, a2: Any?, message: String) = write(message, a1, a2)

    fun log(message: String, a1: Any?, a2: Any?, a3: Any?) = write(message, a1, a2, a3)

    private fun write(message: String, vararg args: Any?) {
        // Arguments are joined with ", " and a null prints as null, as in "Retry: 3, null".
        val line = message + ": " + args.joinToString()
        lines.add(line)
        Log.w("Measurement", line)
    }
}

object MeasurementFlags {
    @JvmField
    val maxRetryDelaySeconds = Flag(8)
}

// A setting: the override when given, else value.
class Flag<V>(@JvmField var value: V) {
    /**
     * A null override falls back to value, so Flag(8).get(null) is 8 and Flag(8).get(3) is 3.
     */
    fun get(override: V?): V = override ?: value
}
