// Stand-in for the Facebook SDK's AppEventsLoggerImpl: the install referrer, once the host has set it.
package com.facebook.appevents

class AppEventsLoggerImpl {
    companion object {
        @JvmField var referrer: String? = null

        fun getInstallReferrer() = referrer
    }
}
