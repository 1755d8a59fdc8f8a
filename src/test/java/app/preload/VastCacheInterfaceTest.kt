/*
 * Checks the VAST cache bridge against the SDK's CacheController. Offers that are retrieved,
 * committed and removed update its ads and assets maps, the files saved in the app's files
 * directory, and the disk cache. reloaded() builds a second controller over the same context to
 * show what was persisted, and a local server serves assets for the download test.
 */
package app.preload

import app.LoopbackServer
import app.SdkHarness
import app.cache.tasks.AssetKeys
import com.hyprmx.android.sdk.network.NetworkController
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class VastCacheInterfaceTest {
    private val h = SdkHarness()
    private val cache = h.sdk.cacheController
    private val vast = h.bridge("HYPRCacheListener") as VastCacheInterface
    private val url = "http://h/video.mp4"
    private val key = AssetKeys.keyFor(url)

    /**
     * A new controller that reads back, through preload(), what the first one saved.
     */
    private fun reloaded() = CacheController(cache.context, cache.scope, NetworkController()).also { runBlocking { it.preload() } }
    private fun cached(k: String) = runBlocking { cache.cacheManager.diskCacheContains(k) }

    /** Commits ad1 with its media asset, and puts a file under [file] in the disk cache. */
    private fun commit(file: String = key) {
        vast.commitVastOffer("""{"id":"ad1","media_asset_url":"$url"}""", "ad1")
        h.settle()
        runBlocking { StreamCacheWriter(cache.cacheManager, "data".byteInputStream(), file).write() }
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp-xhdpi")
    fun startCreatesThePreloadControllerWithTheScreenInDp() {
        // The 400 by 600 dp screen given by the qualifiers is passed to the script's constructor.
        assertTrue(h.scripts.contains("const HYPRPreloadController = new PreloadController(400, 600);"))
    }

    @Test
    fun retrieveVastOfferStoresAChangedUrlAndSendsTheOfferWithItsEntity() {
        val offer = """{"id":"ad1","vast_tag_url":"http://h/vast"}"""
        vast.retrieveVastOffer(offer)
        vast.retrieveVastOffer("""{"id":"ad2"}""")
        val scripts = h.settle()
        assertEquals(listOf(
            "HYPRPreloadController.cachedVastOfferWithDirective(${JSONObject(offer)}, ${cache.ads["ad1"]!!.toJSONString()})",
            "HYPRPreloadController.cachedVastOfferWithDirective({\"id\":\"ad2\"}, {})"), scripts)
        // Only ad1, which had a URL, was saved, and it was saved with that URL.
        reloaded().ads.let { assertEquals("http://h/vast", it["ad1"]!!.url); assertEquals(1, it.size) }
    }

    @Test
    fun commitVastOfferStoresTheAdAndItsMediaAssetPersisted() {
        commit()
        listOf(cache, reloaded()).forEach {
            assertEquals(url, it.ads["ad1"]!!.getMediaAssetURL())
            // Assets are keyed by AssetKeys.keyFor of their URL and remember the ad they belong
            // to.
            assertEquals("ad1", it.assets[key]!!.adId)
        }
    }

    @Test
    fun removeVastOfferDropsTheAdItsAssetAndItsFile() {
        commit()
        vast.removeVastOffer("ad1")
        h.settle()
        listOf(cache, reloaded()).forEach { assertTrue(it.ads.isEmpty() && it.assets.isEmpty()) }
        // The asset's disk file is removed along with it.
        assertFalse(cached(key))
    }

    @Test
    fun resetVastCacheEmptiesMapsFilesAndDiskCache() {
        // The file under "unmapped" belongs to no asset, yet the reset still deletes it.
        commit("unmapped")
        assertTrue(vast.resetVastCache())
        assertTrue(cache.ads.isEmpty() && cache.assets.isEmpty())
        listOf("vast_ads.json", "vast_assets.json").forEach { assertFalse(cache.context.getFileStreamPath(it).exists()) }
        assertFalse(cached("unmapped"))
    }

    @Test
    fun cacheVastAssetForOfferDownloadsTheAssetAndWithTheFlagTheVastDocument() {
        val paths = mutableListOf<String>()
        val server = LoopbackServer { ex ->
            val path = ex.requestURI.path.also { paths += it }
            (if (path == "/missing.mp4") 404 else 200) to "data".toByteArray()
        }
        val base = server.url
        vast.retrieveVastOffer("""{"id":"ad1","vast_tag_url":"$base/vast"}""")
        h.settle()
        // With the flag false only the assets are fetched; the 404 asset is neither cached nor
        // mapped.
        vast.cacheVastAssetForOffer("ad1", "$base/missing.mp4", false)
        vast.cacheVastAssetForOffer("ad1", "$base/video.mp4", false)
        h.settle(1000)
        assertEquals(setOf("/missing.mp4", "/video.mp4"), paths.toSet())
        // With the flag true, the VAST document at the ad's vast_tag_url is also downloaded and
        // cached as an asset of ad1.
        vast.cacheVastAssetForOffer("ad1", "$base/video.mp4", true)
        h.settle(1000)
        server.stop()
        assertTrue(paths.contains("/vast"))
        listOf("/vast", "/video.mp4").map { AssetKeys.keyFor(base + it) }.forEach {
            assertTrue(cached(it))
            // Each downloaded entry is mapped to ad1 and marked complete.
            assertTrue(cache.assets[it]!!.run { adId == "ad1" && complete })
        }
        val missing = AssetKeys.keyFor("$base/missing.mp4")
        assertFalse(cached(missing))
        assertNull(cache.assets[missing])
    }
}
