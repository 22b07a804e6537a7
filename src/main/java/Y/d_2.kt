package Y

class d_2(private val callback: R.e_2<Any?, Any?>) {
    fun d() = callback
}
