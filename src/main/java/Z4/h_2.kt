/*
 * Keeps a process-wide map from name to instance under one lock. Construction registers an
 * instance, and b() deletes it once, throwing IllegalStateException on a second call. f looks an
 * instance up by name and throws when the name is absent. A later instance with the same name
 * replaces the earlier map entry.
 */
package Z4

// A named instance, registered under its name until deleted.
class h_2(private val name: String) {
    private var deleted = false

    init {
        synchronized(all) { all[name] = this }
    }

    fun b() {
        synchronized(all) {
            check(!deleted) { "$name is already deleted" }
            deleted = true
            all.remove(name)
        }
    }

    companion object {
        private val all = HashMap<String, h_2>()

        @JvmStatic
        fun f(name: String) = synchronized(all) { all[name] } ?: throw IllegalStateException("No instance named $name")
    }
}
