/*
 * Adapts a Looper to Executor. Each command is posted to that looper's queue and runs later on its
 * thread, never inline.
 */
package handlers

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class HandlerExecutor(looper: Looper) : Executor {
    private val handler = Handler(looper)

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
