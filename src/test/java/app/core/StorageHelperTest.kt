/*
 * Checks how the core script is stored under filesDir/hyprMX_js, and that the SDK's clearCache
 * empties the ad and asset cache along with its saved file. Without a stored file, reads fall back
 * to the script bundled with the app.
 */
package app.core

import app.SdkHarness
import app.preload.AdCacheEntity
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
        // Asking for the path creates the directory as a side effect.
        assertTrue(dir.isDirectory)
        assertFalse(storage.isCoreJsPresent())
        assertTrue(storage.getCoreJs()!!.startsWith("/* Stand-in for the core script"))

        assertTrue(storage.writeToCoreJsFile("core v2"))
        assertTrue(storage.isCoreJsPresent())
        assertEquals("core v2", storage.readCoreJsFile())
        // A fresh helper reads the written file in preference to the bundled script.
        assertEquals("core v2", StorageHelper(context).getCoreJs())
        assertTrue(storage.removeCoreJsFile())
        assertFalse(storage.isCoreJsPresent())
        // A second removal finds no file and answers false.
        assertFalse(storage.removeCoreJsFile())
    }

    @Test
    fun theAppsClearCacheEmptiesTheCache() = runBlocking {
        val sdk = SdkHarness().sdk
        val cache = sdk.cacheController
        cache.putAdCacheEntity("ad-1", AdCacheEntity().apply { url = "http://127.0.0.1/vast" })
        cache.putAssetCacheEntity("http://127.0.0.1/a.mp4", AssetCacheEntity("http://127.0.0.1/a.mp4"))
        // Putting an ad entity has already saved the ads map to this file.
        val file = context.getFileStreamPath("vast_ads.json")
        assertTrue(file.exists())
        sdk.clearCache().join()
        assertTrue(cache.ads.isEmpty() && cache.assets.isEmpty())
        assertFalse(file.exists())
    }
}
