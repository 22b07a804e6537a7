/*
 * Stores a finished computation in the result field of the R6.c1_2 target. On success it stores
 * the value; on failure it stores the Throwable itself, so a reader tells the two apart by type.
 */
package G7

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

// Kind 3: the completion of a tile request, handing the tile or its error to the provider.
class c_2(private val target: Any?, kind: Int) : Continuation<Any?> {
    override val context get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        (target as R6.c1_2).result = result.getOrElse { it }
    }
}
