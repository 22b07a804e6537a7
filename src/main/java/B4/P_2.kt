/*
 * Three public mutable fields: a_3 starts at 0, and b and c start at null.
 */
package B4

class P_2(x: Int, y: Int) {
    @JvmField var a_3 = 0
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
}
