/*
 * Robolectric tests of the SDK's start. initialize stores the ids in preferences and registers the
 * named bridges. It then runs the core script and the initialization script, and creates each
 * controller exactly once. A core script stored under a different build version is deleted before
 * it can run.
 */
package app

import android.content.Context
import app.core.StorageHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SdkTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("hyprmx_prefs_internal", Context.MODE_PRIVATE)

    @Test
    fun initializeRegistersTheBridgesLoadsTheCoreScriptAndInitializesIt() {
        // SdkHarness's init settles until the consent controller script has run, so h.scripts
        // already holds the whole start sequence.
        val h = SdkHarness()
        // bridge returns a non-null Any, so an unregistered name fails the test at the lookup
        // itself.
        listOf("HYPRPresentationListener", "HYPRPlacementListener", "HYPRCacheListener", "HYPRRequestParamListener",
            "HYPRInitializationListener", "HYPRSharedDataListener").forEach { h.bridge(it) }
        assertEquals("dist-1", prefs.getString("distributor_id", null))
        assertEquals("user-1", prefs.getString("user_id", null))

        val corePath = context.filesDir.absolutePath + "/hyprMX_js/hyprMX_sdk_core.js"
        val scripts = h.scripts
        assertTrue(scripts[0].startsWith("/* Stand-in for the core script"))
        assertTrue(scripts[1].startsWith("const HYPRInitializationController = new InitializationController(\"$corePath\");"))
        assertTrue(scripts[1].contains("\"distributor_id\":\"dist-1\""))
        // Each of these starts has to appear exactly once, so a controller created twice fails the
        // test as well.
        listOf("const HYPRPresentationController", "const HYPRPreloadController", "const HYPRConsentController").forEach { start ->
            assertEquals(start, 1, scripts.count { it.startsWith(start) })
        }
    }

    @Test
    fun aStoredCoreScriptFromAnotherBuildIsDeletedAtStart() {
        val storage = StorageHelper(context)
        runBlocking { storage.writeToCoreJsFile("old core") }
        // commit writes synchronously, so the version is stored before SdkHarness starts the SDK.
        prefs.edit().putInt("sdk_build_version", 233).commit()
        val corePath = runBlocking { storage.getCoreJsPath() }
        assertTrue(File(corePath).exists())

        val h = SdkHarness()
        assertFalse(File(corePath).exists())
        // The old file's text must never have been evaluated as a script.
        assertFalse(h.scripts.contains("old core"))
    }
}
