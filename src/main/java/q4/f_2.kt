/*
 * Holds three untyped slots and a factory that fills b with the asset loader of the process-wide
 * injector.
 */
package q4

import injection.Injector

// Kind 14: a Dart entry point (assets, bundle path, callback information). k() is the injector's view, whose b
// is the asset loader.
class f_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, kind: Int) {
    companion object {
        @JvmStatic
        fun k() = f_2(null, Injector.instance().loader, null, 0)
    }
}
