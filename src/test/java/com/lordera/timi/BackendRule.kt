package com.lordera.timi

import backend.BackendServer
import org.junit.rules.ExternalResource

/**
 * Starts the server stand-in on a free port of this machine and points the app at it.
 */
class BackendRule : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start("127.0.0.1", 0)
        System.setProperty("timi.server", server.baseUrl())
    }

    override fun after() {
        System.clearProperty("timi.server")
        server.stop()
    }
}
