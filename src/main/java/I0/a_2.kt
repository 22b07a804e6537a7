package I0

import java.io.IOException

open class a_2 : IOException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
