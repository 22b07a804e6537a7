package X7

object k_2 {
    @JvmStatic
    fun h(cond: Boolean) = require(cond)

    @JvmStatic
    fun u(cond: Boolean) = check(cond)
}
