// Stand-in for the remote content server (https://data.example): serves a local folder over HTTP on 127.0.0.1.
package com.syvolor.stub.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.util.concurrent.Executors

/**
 * install(folder) starts the server once per JVM, routes every https://data.example/... request
 * to it and serves the given folder; a later call switches the folder. The state is kept in system
 * properties, so copies of this class in other class loaders (Robolectric sandboxes) share one
 * server and the one URL handler factory a JVM can have.
 */
object ContentServer {
    const val HOST = "data.example"
    private const val BASE = "contentserver.base"
    private const val ROOT = "contentserver.root"

    fun install(folder: File = File("stubs/data")): String {
        synchronized(System.getProperties()) {
            System.setProperty(ROOT, folder.absoluteFile.canonicalPath)
            if (System.getProperty(BASE) == null) {
                System.setProperty(BASE, "http://127.0.0.1:${start()}")
                // A URL made before the factory keeps the JDK's own https handler for other hosts.
                val fallback = URL("https://localhost/")
                URL.setURLStreamHandlerFactory { protocol ->
                    if (protocol.equals("https", true)) Handler(fallback) else null
                }
            }
            return System.getProperty(BASE)
        }
    }

    private fun start(): Int {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { serve(it) }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        // Started from a daemon thread, so the server's dispatcher thread never holds the JVM open.
        val starter = Thread { server.start() }
        starter.isDaemon = true
        starter.start()
        starter.join()
        return server.address.port
    }

    private fun serve(exchange: HttpExchange) {
        exchange.use {
            val file = File(System.getProperty(ROOT), it.requestURI.path)
            if (!file.isFile) {
                it.sendResponseHeaders(404, -1)
                return
            }
            val bytes = file.readBytes()
            it.responseHeaders.add("Content-Type", contentType(file.name))
            it.sendResponseHeaders(200, bytes.size.toLong())
            it.responseBody.write(bytes)
        }
    }

    private fun contentType(name: String): String = when (name.substringAfterLast('.').lowercase()) {
        "json" -> "application/json; charset=utf-8"
        "png" -> "image/png"
        else -> "application/octet-stream"
    }

    private class Handler(private val fallback: URL) : URLStreamHandler() {
        override fun openConnection(u: URL): URLConnection =
            if (u.host.equals(HOST, true)) URL(System.getProperty(BASE) + u.file).openConnection()
            else URL(fallback, u.toExternalForm()).openConnection()

        override fun openConnection(u: URL, p: Proxy): URLConnection =
            if (u.host.equals(HOST, true)) openConnection(u)
            else URL(fallback, u.toExternalForm()).openConnection(p)
    }
}
