/*
 * Keeps the core JavaScript on disk and in memory: it resolves the file path, writes, reads,
 * deletes and checks the file, and holds the loaded text for reuse. Path lookup, deletion and
 * version preparation are delegated to separate coroutine classes that receive the IO scope and
 * this helper. Most methods switch to Dispatchers.IO before touching files.
 */
package app.core

import android.content.Context
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StorageHelper(val applicationContext: Context) : StorageProvider {

    /**
     * Filled only by getCoreJs; a null or empty value makes the next call read again.
     */
    private var coreJsCache: String? = null

    /** The core JS file path, once worked out. */
    var coreJSFilePath: String? = null

    suspend fun removeCoreJsFile(): Boolean = withContext(Dispatchers.IO) {
        DeleteCoreJsFileCoroutine(this, this@StorageHelper).run()
    }

    suspend fun writeToCoreJsFile(content: String): Boolean = withContext(Dispatchers.IO) {
        HyprMXLog.d("writetoCoreJSFile")
        val filePath = getCoreJsPath()
        writeToFile(filePath, content)
    }

    /**
     * Write the [content] String into the File in given [filePath]
     */
    suspend fun writeToFile(filePath: String, content: String): Boolean = withContext(Dispatchers.IO) {
        // bufferedWriter replaces any existing content; only IOException turns into false, and
        // other exceptions propagate.
        return@withContext try {
            val file = File(filePath)
            file.bufferedWriter().use { out -> out.write(content) }
            true
        } catch (e: IOException) {
            HyprMXLog.e("Failed writing to file.")
            false
        }
    }

    suspend fun fileExists(filePath: String): Boolean {
        return File(filePath).exists()
    }

    suspend fun readFile(filePath: String): String? {
        // Runs on the caller's dispatcher; a missing file yields null, and other read errors
        // propagate.
        return try {
            File(filePath).bufferedReader().use { reader -> reader.readText() }
        } catch (e: FileNotFoundException) {
            HyprMXLog.e("Error reading file for path $filePath", e)
            null
        }
    }

    suspend fun prepareCoreJsFile() = withContext(Dispatchers.IO) {
        DeleteSharedJsIfSdkVersionUpdatedCoroutine(this, this@StorageHelper).run()
        return@withContext
    }

    suspend fun isCoreJsPresent(): Boolean {
        return fileExists(getCoreJsPath())
    }

    suspend fun getCoreJs(): String? {
        return withContext(Dispatchers.IO) {
            // An empty result is not kept: if the loader returns an empty string, each call
            // repeats the read.
            if (coreJsCache.isNullOrEmpty()) {
                coreJsCache = GetCoreJsFromFileCoroutine(this, this@StorageHelper).run()
            }
            coreJsCache
        }
    }

    suspend fun getCoreJsPath(): String {
        // The path is not cached here, so every caller, such as isCoreJsPresent, resolves it
        // again.
        return withContext(Dispatchers.IO) {
            GetCoreJsFilePathCoroutine(this, this@StorageHelper).run()
        }
    }

    suspend fun readCoreJsFile(): String? {
        // Reads from disk each time and neither uses nor fills coreJsCache.
        return withContext(Dispatchers.IO) {
            val path = getCoreJsPath()
            readFile(path)
        }
    }
}
