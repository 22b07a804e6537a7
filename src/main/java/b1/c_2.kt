/*
 * Holds a ValueListener, whose a receives one y0.a0_2 value.
 */
package b1

class c_2(@JvmField val h: ValueListener)

fun interface ValueListener {
    fun a(value: y0.a0_2)
}
