/*
 * A single mutable slot c, which stays null until it is assigned.
 */
package E2

// Holds a b1.c_2 in c.
class e_2 {
    @JvmField
    var c: Any? = null
}
