/*
 * JUnit rule that starts a BackendServer before each test and stops it after, publishing its base
 * URL in the timi.server system property while the test runs. Tests also post to it directly, to
 * seed data before the app loads it and to read back what the app stored.
 */
package com.lordera.timi

import backend.BackendServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.rules.ExternalResource

/**
 * Starts the server stand-in on a free port of this machine and points the app at it.
 */
class BackendRule : ExternalResource() {
    lateinit var server: BackendServer
    private val http = OkHttpClient()

    override fun before() {
        // Port 0 lets the system choose a free port, so baseUrl() is only meaningful after start
        // returns.
        server = BackendServer.start("127.0.0.1", 0)
        System.setProperty("timi.server", server.baseUrl())
    }

    override fun after() {
        System.clearProperty("timi.server")
        server.stop()
    }

    /** Posts [body] to the stand-in at [path], as the app does, and answers the reply. */
    fun post(path: String, body: RequestBody): JSONObject =
        http.newCall(Request.Builder().url(server.baseUrl() + path).post(body).build()).execute()
            .use { JSONObject(it.body!!.string()) }

    fun post(path: String, json: JSONObject) = post(path, json.toString().toRequestBody("application/json".toMediaType()))
}
