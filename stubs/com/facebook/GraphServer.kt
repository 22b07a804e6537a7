// Stand-in for the Graph API server: keeps each event posted to <id>/activities, answering {"success":true}, else an error.
package com.facebook

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import org.json.JSONObject

class GraphServer : AutoCloseable {
    // (id, event) in the order received.
    @JvmField val events: MutableList<Pair<String, JSONObject>> = Collections.synchronizedList(ArrayList())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    @JvmField val url: String

    init {
        server.createContext("/") { ex ->
            val id = Regex("/([^/]+)/activities").matchEntire(ex.requestURI.path)?.groupValues?.get(1)
            val event = try { JSONObject(ex.requestBody.reader().readText()).takeIf { it.has("event") } } catch (e: Exception) { null }
            val ok = id != null && event != null
            if (ok) events.add(id to event)
            val answer = (if (ok) """{"success":true}""" else """{"error":{"message":"not an event","code":100}}""").toByteArray()
            ex.sendResponseHeaders(if (ok) 200 else 400, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/"
    }

    override fun close() = server.stop(0)
}
