package a0

class b_2(private val callback: R.e_2<Any?, Any?>) {
    fun e() = callback
}
