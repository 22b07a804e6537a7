// Stand-in for Play services' pending-call registry: the task sources still waiting for a result.
package com.google.android.gms.common.api.internal

import app.util.PluginHandler
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.ConcurrentHashMap

class o_2 {
    @JvmField
    val b: MutableSet<TaskCompletionSource<*>> = ConcurrentHashMap.newKeySet()

    // Tracks source until its task completes.
    @Suppress("UNCHECKED_CAST")
    fun <T> track(source: TaskCompletionSource<T>) {
        b.add(source)
        source.task.addOnCompleteListener(PluginHandler(this, source) as OnCompleteListener<T>)
    }
}
