// Stand-in for flutter_downloader's DownloadWorker: the shared background engine and the worker's channel.
package vn.hunghd.flutterdownloader

import android.content.Context
import android.util.Log
import channel.CallChannel
import channel.CallHandler
import channel.CallResult
import channel.MethodInvocation
import engine.ChannelReply

class DownloadWorker(@JvmField val a_3: Context) : CallHandler {
    @JvmField
    var O: CallChannel? = null

    fun u(msg: String) {
        Log.e("DownloadWorker", msg)
    }

    // The worker answers no calls from the background channel.
    override fun onMethodCall(call: MethodInvocation, result: CallResult) = (result as ChannelReply).notImplemented()

    companion object {
        @JvmField
        val f0 = Any()

        @JvmField
        var h0: x6.c_2? = null
    }
}
