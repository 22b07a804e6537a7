/*
 * Keeps the handle it was built with fixed, while listenerHolder can be reassigned or cleared.
 */
package listener

import api.ListenerHandle

// Holds the handle of the user's callback; listenerHolder is the one its transport is bound to.
class CallbackOwner(private val holder: ListenerHandle) {
    @JvmField
    var listenerHolder: ListenerHandle? = holder

    /**
     * Returns the constructor's handle even after listenerHolder changes.
     */
    fun currentHolder() = holder
}
