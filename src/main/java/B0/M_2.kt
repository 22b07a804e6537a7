/*
 * Converts microseconds to milliseconds by truncating division, so 2,500,999 gives 2500, but
 * returns the not-set marker unchanged.
 */
package B0

object M_2 {
    // A time that is not set.
    const val TIME_UNSET = -9223372036854775807L

    @JvmStatic
    fun M(us: Long) = if (us == TIME_UNSET) us else us / 1000
}
