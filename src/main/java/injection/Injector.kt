/*
 * Creates one Injector with a fresh AssetLoader on first use and hands it out until current is
 * replaced.
 */
package injection

import loader.AssetLoader

// The process-wide injector; tests may replace or clear current.
class Injector(@JvmField val loader: AssetLoader) {
    companion object {
        @JvmField
        @Volatile
        var current: Injector? = null

        @JvmStatic
        @Synchronized
        fun instance() = current ?: Injector(AssetLoader()).also { current = it }
    }
}
