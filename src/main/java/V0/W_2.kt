/*
 * A one-method callback that receives a d1.B_2 value through D.
 */
package V0

fun interface W_2 {
    fun D(value: d1.B_2)
}
