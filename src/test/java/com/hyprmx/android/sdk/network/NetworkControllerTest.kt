/*
 * Checks NetworkController against a local HTTP server whose handler records each request body and
 * answers 200 "hello" for every path except /missing, which gets 404 "gone". The tests cover
 * parsing the body through a caller's lambda, posting a JSON body, a 404 that still arrives as a
 * Success whose code is not successful, and a stopped server that yields Failure.
 */
package com.hyprmx.android.sdk.network

import app.LoopbackServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test

class NetworkControllerTest {
    /**
     * Overwritten by every request, so it holds only the last body received.
     */
    private var posted = ""
    private val server = LoopbackServer { ex ->
        posted = ex.requestBody.readBytes().decodeToString()
        if (ex.requestURI.path != "/missing") 200 to "hello".toByteArray() else 404 to "gone".toByteArray()
    }
    private val base = server.url
    private val controller = NetworkController(2_000)

    @After
    fun stop() = server.stop()

    @Test
    fun getReturnsTheParsedBody() = runBlocking {
        // The lambda gets the body stream, so "hello" comes back as "HELLO".
        val response = controller.get("$base/page") { it.readBytes().decodeToString().uppercase() }
        assertTrue(response is NetworkResponse.Success && response.isResponseCodeSuccessful())
        assertEquals("HELLO", (response as NetworkResponse.Success).value)
    }

    @Test
    fun postSendsItsBody() = runBlocking {
        assertTrue(JsonRequests.post(controller, "$base/errors", """{"a":1}""").isResponseCodeSuccessful())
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
        server.stop()
        // With the server stopped, the connection itself fails rather than returning a code.
        assertTrue(controller.getRequest("$base/page") is NetworkResponse.Failure)
    }
}
