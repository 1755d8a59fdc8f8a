/*
 * Checks the disk cache used for assets: StreamCacheWriter copies a stream under a key,
 * CacheManager answers presence, size and path, and CacheEntryRemover deletes. A write fails when
 * it is cancelled, when the cache directory can't be made, when the key isn't legal, or when the
 * committed entry can't be read.
 */
package app.preload

import app.cache.tasks.AssetKeys
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DiskCacheTest {
    private val context = RuntimeEnvironment.getApplication()
    private val cache = CacheManager(context)
    private val key = AssetKeys.keyFor("http://h/a.mp4")

    /**
     * Runs one write to completion and returns whether it succeeded.
     */
    private fun write(stream: InputStream, k: String = key) = runBlocking { StreamCacheWriter(cache, stream, k).write() }

    @Test
    fun aWrittenStreamIsFoundSizedPathedAndRemoved() = runBlocking {
        assertTrue(write("12345".byteInputStream()))
        assertTrue(cache.diskCacheContains(key))
        assertEquals(5L, cache.diskCacheEntrySize(key))
        assertEquals("12345", File(cache.diskCacheFilePath(context, key)).readText())
        assertTrue(CacheEntryRemover(cache, key).remove())
        assertFalse(cache.diskCacheContains(key))
    }

    @Test
    fun aCancelledWriteStopsCopyingAndIsNoSuccess() = runBlocking {
        var reads = 0
        var result: Boolean? = null
        // Starts lazily, so the join below starts it on the IO dispatcher.
        val job = launch(Dispatchers.IO, CoroutineStart.LAZY) {
            // Ten reads long, unless the cancellation stops the copy first.
            val stream = object : InputStream() {
                override fun read() = 0
                override fun read(b: ByteArray, off: Int, len: Int) = if (reads++ < 10) len.also { this@launch.cancel() } else -1
            }
            result = StreamCacheWriter(cache, stream, key).write()
        }
        job.join()
        // The first read cancels the job, and the copy stops before a second read.
        assertEquals(1, reads)
        // Either false, or never assigned if the cancellation ended the write by throwing.
        assertNotEquals(true, result)
    }

    @Test
    fun aCacheThatNeverBecameReadyAnswersFalse() = runBlocking {
        // A plain file takes the cache directory's place, so the cache can't become ready.
        CacheManager.cacheDirectoryFile(context).writeText("not a directory")
        var closed = false
        assertFalse(write(object : InputStream() {
            override fun read() = -1
            override fun close() { closed = true }
        }))
        // The stream is closed even though nothing was written.
        assertTrue(closed)
        assertFalse(cache.diskCacheContains(key))
        assertEquals(0L, cache.diskCacheEntrySize(key))
        assertFalse(CacheEntryRemover(cache, key).remove())
        assertFalse(cache.clean())
    }

    @Test
    fun keysAreLegalForAnyUrlRawUrlsAndUnreadableEntriesAreRefused() = runBlocking {
        listOf("", "http://h/a.mp4?q=A B&x=ü#f", "x".repeat(500)).forEach {
            // Empty URLs, URLs with spaces and non-ASCII characters, and 500-character URLs all
            // map to 1 to 64 lowercase letters, digits, underscores and dashes.
            assertTrue(AssetKeys.keyFor(it).matches(Regex("[a-z0-9_-]{1,64}")))
        }
        val raw = "http://h/a.mp4"
        // A raw URL is not a legal key, so nothing is written under it.
        assertFalse(write("1".byteInputStream(), raw))
        assertFalse(cache.diskCacheContains(raw))
        // A directory where the entry's file goes: the commit keeps nothing readable.
        File(CacheManager.cacheDirectoryFile(context), "$key.0.tmp").mkdirs()
        assertFalse(write("1".byteInputStream()))
        assertFalse(cache.diskCacheContains(key))
    }
}
