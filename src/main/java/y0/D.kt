package y0

import java.io.IOException

class D(message: String?, cause: Throwable?) : IOException(message, cause) {
    companion object {
        @JvmStatic
        fun b(message: String?, cause: Throwable?) = D(message, cause)
    }
}
