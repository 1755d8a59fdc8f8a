package app.core

import app.SdkHarness
import app.preload.AdCacheEntity
import app.preload.CacheController
import app.preload.StreamCacheWriter
import app.preload.diskCacheContains
import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageHelperTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun storesReadsAndRemovesTheCoreScriptElseReadsTheBundledOne() = runBlocking {
        val storage = StorageHelper(context)
        val dir = File(context.filesDir, "hyprMX_js")
        assertFalse(dir.exists())
        assertEquals(File(dir, "hyprMX_sdk_core.js").path, storage.getCoreJsPath())
        assertTrue(dir.isDirectory)
        assertFalse(storage.isCoreJsPresent())
        assertTrue(storage.getCoreJs()!!.startsWith("// Stand-in for the core script"))

        assertTrue(storage.writeToCoreJsFile("core v2"))
        assertTrue(storage.isCoreJsPresent())
        assertEquals("core v2", storage.readCoreJsFile())
        assertEquals("core v2", StorageHelper(context).getCoreJs())
        assertTrue(storage.removeCoreJsFile())
        assertFalse(storage.isCoreJsPresent())
        assertFalse(storage.removeCoreJsFile())
    }

    @Test
    fun clearCacheEmptiesTheMapsFilesAndDiskCache() = runBlocking {
        val h = SdkHarness()
        val cache = h.sdk.cacheController
        cache.putAdCacheEntity("ad-1", AdCacheEntity().apply { url = "http://127.0.0.1/vast" })
        cache.putAssetCacheEntity("http://127.0.0.1/a.mp4", AssetCacheEntity("http://127.0.0.1/a.mp4"))
        val key = CacheController.keyFor("http://127.0.0.1/a.mp4")
        assertTrue(StreamCacheWriter(cache.cacheManager, "video".byteInputStream(), key).write())
        val files = listOf("vast_ads.json", "vast_assets.json").map { context.getFileStreamPath(it) }
        assertTrue(files.all { it.exists() } && cache.cacheManager.diskCacheContains(key))

        ClearCacheCoroutine(this, h.sdk.core).run()
        assertTrue(cache.ads.isEmpty() && cache.assets.isEmpty())
        assertFalse(files.any { it.exists() })
        assertFalse(cache.cacheManager.diskCacheContains(key))
    }
}
