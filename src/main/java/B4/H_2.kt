package B4

class H_2(capacity: Int) {
    private val l = ArrayList<Any?>(capacity)

    fun b(e: Any?) {
        l.add(e)
    }

    fun g(): M_2<String> = M_2.p(l) as M_2<String>
}

abstract class M_2<E> : AbstractList<E>() {
    fun k_4(): Iterator<E> = iterator()

    companion object {
        @JvmStatic
        fun <E> p(c: Collection<E>): M_2<E> = (c as? r0 ?: r0((c as Collection<Any?>).toTypedArray())) as M_2<E>
    }
}

class P_2(x: Int, y: Int) {
    @JvmField var a_3 = 0
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
}

class r0(private val x: Array<Any?>) : M_2<Any?>() {
    override val size get() = x.size

    override fun get(index: Int) = x[index]

    companion object {
        @JvmField val e = r0(arrayOf())
    }
}

object w0_2 {
    @JvmStatic
    fun g(n: Int, kv: Array<Any?>, builder: Any?): Map<String, String> =
        (0 until n).associate { kv[2 * it] as String to kv[2 * it + 1] as String }
}
