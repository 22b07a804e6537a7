package A4

class g_2(private val separator: String, kind: Int) {
    fun b(parts: Iterable<*>) = parts.joinToString(separator)
}
