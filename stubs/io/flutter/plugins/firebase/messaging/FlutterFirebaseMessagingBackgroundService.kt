// Stand-in for the Firebase Messaging plug-in's background service and its background message executor.
package io.flutter.plugins.firebase.messaging

import android.content.Intent
import android.os.Bundle
import java.util.concurrent.CountDownLatch

class FlutterFirebaseMessagingBackgroundService {
    // Runs the handler the app registers on the message in an intent's extras.
    class Executor {
        @JvmField
        @Volatile
        var handler: ((Bundle?) -> Unit)? = null

        fun w(intent: Intent, latch: CountDownLatch?) {
            try {
                handler?.invoke(intent.extras)
            } finally {
                latch?.countDown()
            }
        }
    }

    companion object {
        @JvmField
        var O = Executor()
    }
}
