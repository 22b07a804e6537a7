package B0

object M_2 {
    @JvmStatic
    fun M(us: Long) = if (us == -9223372036854775807L) us else us / 1000
}
