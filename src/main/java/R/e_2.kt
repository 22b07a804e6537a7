package R

interface e_2<R, E> {
    fun onResult(result: R)
    fun d(error: E)
}

class o_2
