package H6

import channel.CallChannel
import channel.CallHandler
import channel.StandardCallCodec
import engine.ChannelReply

typealias f_2 = host.MessengerHost

class q_2(messenger: f_2, name: String) : CallChannel(messenger, name, StandardCallCodec.INSTANCE, null) {
    fun b(handler: Any?) = setHandler(handler as CallHandler?)

    fun a(method: String, arguments: Any?, callback: Any?) = invokeMethod(method, arguments, callback as ChannelReply?)
}
