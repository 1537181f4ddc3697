package com.syvolor.common.net.conn

import com.syvolor.values.validate.AvoidNulls
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Calls get AvoidNulls' parseValue for the values they read.
 */
open class Connector : AvoidNulls() {
    /**
     * HTTP GET of the url, giving the body as text. Throws on a failed connection or an answer
     * other than 200. Blocks, so it is called off the main thread.
     */
    fun doGetCall(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) throw IOException("HTTP $code for $url")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
