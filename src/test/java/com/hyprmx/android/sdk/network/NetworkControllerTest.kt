package com.hyprmx.android.sdk.network

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NetworkControllerTest {
    private var posted = ""
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            posted = exchange.requestBody.readBytes().decodeToString()
            val found = exchange.requestURI.path != "/missing"
            val body = (if (found) "hello" else "gone").toByteArray()
            exchange.sendResponseHeaders(if (found) 200 else 404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val controller = NetworkController(2_000)

    @After
    fun stop() = server.stop(0)

    @Test
    fun getReturnsTheParsedBody() = runBlocking {
        val response = controller.get("$base/page") { it.readBytes().decodeToString().uppercase() }
        assertTrue(response is NetworkResponse.Success && response.isResponseCodeSuccessful())
        assertEquals("HELLO", (response as NetworkResponse.Success).value)
    }

    @Test
    fun postSendsItsBody() = runBlocking {
        assertTrue(a_2.a(controller, "$base/errors", """{"a":1}""").isResponseCodeSuccessful())
        assertEquals("""{"a":1}""", posted)
    }

    @Test
    fun notFoundIsAResponseWhoseCodeIsNotSuccessful() = runBlocking {
        val response = controller.getRequest("$base/missing")
        assertTrue(response is NetworkResponse.Success)
        assertEquals(404, response.code)
        assertFalse(response.isResponseCodeSuccessful())
    }

    @Test
    fun unreachableHostIsAFailure() = runBlocking {
        server.stop(0)
        assertTrue(controller.getRequest("$base/page") is NetworkResponse.Failure)
    }
}
