/*
 * Checks the image cache against a local server that counts requests, answers 404 for /missing and
 * holds /slow open until the gate opens. Direct loads are served from memory, then from disk, then
 * from the network. Script preloads are dropped for a URL that is already cached or still
 * downloading.
 */
package app.cache.tasks

import android.graphics.BitmapFactory
import app.LoopbackServer
import app.SdkHarness
import app.png
import app.preload.VastCacheInterface
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageCacheTest {
    private val requests = AtomicInteger()
    /**
     * Stays shut while a test needs a /slow download in progress; stop() opens it so that no
     * request is left blocked when the server stops.
     */
    private val gate = CountDownLatch(1)
    private val server = LoopbackServer { ex ->
        requests.incrementAndGet()
        if (ex.requestURI.path == "/slow") gate.await()
        (if (ex.requestURI.path != "/missing") 200 else 404) to png
    }
    private val base = server.url
    private val h = SdkHarness()
    private val images = h.sdk.imageCacheManager

    @After
    fun stop() {
        gate.countDown()
        server.stop()
    }

    /**
     * Where the disk copy of a URL is expected: a file named by the URL's hashCode in the app
     * cache directory.
     */
    private fun file(url: String) = File(h.sdk.appContext.cacheDir, url.hashCode().toString())

    /**
     * Runs queued main-thread work once, then polls every 5 ms until the condition holds.
     */
    private fun until(done: () -> Boolean) {
        h.settle()
        while (!done()) Thread.sleep(5)
    }

    @Test
    fun loadImageDownloadsOnceThenServesFromTheCaches() = runBlocking {
        val url = "$base/a.png"
        val first = (images.loadImage(url) as Result.Success).value
        assertEquals(4 to 3, first.width to first.height)
        assertEquals(4, BitmapFactory.decodeFile(file(url).path).width)
        assertTrue(images.loadImage(url) is Result.Success)
        images.memoryCache.clear()
        // With the memory copy gone, the bitmap is decoded from the disk file, so the request
        // count stays at 1.
        assertEquals(3, (images.loadImage(url) as Result.Success).value.height)
        assertEquals(1, requests.get())

        assertTrue(images.loadImage("$base/missing") is Result.Error)
        // The failing URL is requested fetchRetries times, so with a value of 3 the count reaches
        // 1 + 3 = 4.
        assertEquals(1 + images.fetchRetries, requests.get())
    }

    @Test
    fun scriptPreloadsSkipImagesCachedOrDownloading() {
        val cache = h.bridge("HYPRCacheListener") as VastCacheInterface
        val slow = "$base/slow"
        cache.preloadPortraitImage(slow, 1, 1, false)
        until { requests.get() == 1 }
        // Same URL while its download still waits at the gate, so no second request may start.
        cache.preloadUIImage(slow, 1, 1, 1f, false, 0, 0)
        h.settle()
        gate.countDown()
        until { images.downloadsInProgress.isEmpty() }
        assertTrue(file(slow).exists())
        // Already on disk, so this preload is skipped; only b adds a request, which makes 2.
        cache.preloadPortraitImage(slow, 1, 1, false)
        cache.preloadUIImage("$base/b", 1, 1, 1f, false, 0, 0)
        until { file("$base/b").exists() }
        assertEquals(2, requests.get())
    }
}
