// Stand-in for Google Play services' Task API: a one-shot result that tells its listeners once it completes.
package com.google.android.gms.tasks

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}

open class Task<TResult> {
    private val listeners = ArrayList<OnCompleteListener<TResult>>()

    @Volatile
    var isComplete = false
        private set
    var result: TResult? = null
        private set
    var exception: Exception? = null
        private set
    val isSuccessful get() = isComplete && exception == null

    fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> {
        val done = synchronized(this) { if (!isComplete) listeners.add(listener); isComplete }
        if (done) listener.onComplete(this)
        return this
    }

    internal fun complete(value: TResult?, error: Exception?): Boolean {
        synchronized(this) {
            if (isComplete) return false
            result = value
            exception = error
            isComplete = true
        }
        listeners.forEach { it.onComplete(this) }
        return true
    }
}

class TaskCompletionSource<TResult> {
    val task = Task<TResult>()

    fun setResult(result: TResult) = check(trySetResult(result)) { "Task is already complete" }

    fun setException(e: Exception) = check(trySetException(e)) { "Task is already complete" }

    fun trySetResult(result: TResult) = task.complete(result, null)

    fun trySetException(e: Exception) = task.complete(null, e)
}
