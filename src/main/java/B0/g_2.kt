/*
 * A one-method callback that takes a single value of type T; E2.r_2.f delivers events through it.
 */
package B0

fun interface g_2<T> {
    fun accept(t: T)
}
