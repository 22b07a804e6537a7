/*
 * Returns its argument unchanged when it is non-null and throws a NullPointerException with no
 * message when it is null.
 */
package common

object Checks {
    @JvmStatic
    fun <T> checkNotNull(reference: T?): T = reference ?: throw NullPointerException()
}
