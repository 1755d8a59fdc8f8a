/*
 * A LoopbackServer answers every request with 200 and puts each request's path and JSON body in a
 * queue, and the SDK's error endpoint points at that server. The first test shows that an error
 * below severity 2 is only logged, while a severity 2 error is posted with the kept log. An
 * invalid duration endpoint and unparsable VAST JSON also produce reports. The second test shows
 * that duration updates are posted, while the other events become HYPREventController calls.
 */
package app.analytics

import app.LoopbackServer
import app.SdkHarness
import app.cache.tasks.ErrorCodes
import app.initialization.InitializationController
import app.presentation.DefaultPresentationController
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClientErrorAndEventsTest {
    private val posts = LinkedBlockingQueue<Pair<String, JSONObject>>()
    private val server = LoopbackServer { ex ->
        posts.add(ex.requestURI.path to JSONObject(ex.requestBody.readBytes().decodeToString()))
        // An empty body makes LoopbackServer send a length of -1, which means no response body.
        200 to ByteArray(0)
    }
    private val base = server.url
    private val h = SdkHarness(errorEndpoint = "$base/errors")
    private val init = h.bridge("HYPRInitializationListener") as InitializationController

    @After
    fun stop() = server.stop()

    /**
     * poll waits up to 5 seconds; the !! fails the test when nothing was posted in that time.
     */
    private fun next() = posts.poll(5, TimeUnit.SECONDS)!!

    @Test
    fun clientErrorsFromTheMinimumSeverityArePostedWithTheLog() {
        val errors = h.sdk.clientErrorController
        errors.sendClientError(ErrorCodes.HYPRErrorAdDisplay, "quiet", 1)
        h.settle()
        errors.sendClientError(ErrorCodes.HYPRErrorAdDisplay, "loud", 2)
        // The first post taken is the severity 2 error, so the severity 1 error was not posted.
        // Its message still turns up in this report's "value" log array.
        val (path, body) = next()
        assertEquals("/errors", path)
        assertEquals("loud 2 dist-1", body.run { "${getString("errorMessage")} ${getString("errorTypeKey")} ${getString("distributor_id")}" })
        assertTrue(body.getJSONArray("value").toString().contains("message: quiet"))

        // An endpoint without a scheme is reported through the error endpoint, with the endpoint's
        // text in the message.
        init.setDurationUpdateEndpoint("nowhere")
        h.settle()
        assertEquals("Invalid endpoint: nowhere 1", next().second.run { getString("errorMessage") + " " + getString("errorTypeKey") })
        (h.bridge("HYPRPresentationListener") as DefaultPresentationController).showVastOffer("{", 1, "{}", "{}")
        h.settle()
        assertEquals("0", next().second.getString("errorTypeKey"))
    }

    @Test
    fun durationUpdatesArePostedToTheScriptsEndpointAndTheOtherEventsGoToTheScript() {
        init.setDurationUpdateEndpoint("$base/track")
        h.settle()
        val events = h.sdk.core.eventController
        events.sendDurationUpdate("duration", JSONObject().put("seconds", 5))
        // The post's path is the endpoint's path with the event name appended, and the body is the
        // given JSON unchanged.
        assertEquals("/track/duration {\"seconds\":5}", next().let { "${it.first} ${it.second}" })

        events.sendPixelTrackingEvents("e'1")
        events.sendWebTrafficVisitEvent("v1", "w\"x")
        events.sendWebTrafficTimeSpent("v1", JSONObject().put("ms", 7))
        // The quoting is what these lines check: a single quote passes as is, a double quote is
        // backslash-escaped, and the JSON object arrives as an escaped string argument.
        val expected = listOf(
            "HYPREventController.sendPixelTrackingEvents(\"e'1\")",
            "HYPREventController.sendWebTrafficVisitEvent(\"v1\", \"w\\\"x\")",
            "HYPREventController.sendWebTrafficTimeSpent(\"v1\", \"{\\\"ms\\\":7}\")",
        )
        assertTrue(h.settle().containsAll(expected))
        // None of these three events reached the server.
        assertTrue(posts.isEmpty())
    }
}
