/*
 * A feature's name and its version, plus a handle that carries a mutable key.
 */
package api

class FeatureInfo(@JvmField val name: String, private val version: Long) {
    fun version() = version
}

class ListenerHandle(@JvmField var key: Any?)
