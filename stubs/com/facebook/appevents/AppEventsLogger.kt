// Stand-in for the Facebook SDK's AppEventsLogger: the anonymous device id.
package com.facebook.appevents

import android.content.Context
import java.util.UUID

class AppEventsLogger {
    companion object {
        // Made once ("XZ" + UUID) and kept in preferences.
        @Synchronized fun getAnonymousAppDeviceGUID(context: Context): String {
            val p = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
            return p.getString("anonymousAppDeviceGUID", null)
                ?: ("XZ" + UUID.randomUUID()).also { p.edit().putString("anonymousAppDeviceGUID", it).apply() }
        }
    }
}
