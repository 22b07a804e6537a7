// Stand-in for Flutter's FlutterCallbackInformation: a registry in the JVM instead of the engine's lookup.
package io.flutter.view

class FlutterCallbackInformation(@JvmField val callbackName: String) {
    companion object {
        private val registry = HashMap<Long, FlutterCallbackInformation>()

        // Registers a callback and returns its handle (never 0).
        @JvmStatic
        @Synchronized
        fun register(info: FlutterCallbackInformation): Long = (registry.size + 1L).also { registry[it] = info }

        @JvmStatic
        @Synchronized
        fun lookupCallbackInformation(handle: Long) = registry[handle]
    }
}
