package app.cache.tasks

import java.io.Closeable
import java.io.File
import java.io.OutputStream
import com.jakewharton.disklrucache.DiskLruCache as LruCache

/**
 * A thin wrapper over the library's disk LRU cache, with the members the asset cache uses.
 * Keys must match `[a-z0-9_-]{1,64}`.
 */
class DiskLruCache private constructor(private val cache: LruCache) {

    val isClosed: Boolean get() = cache.isClosed

    fun get(key: String): Snapshot? = cache.get(key)?.let { Snapshot(it) }

    /** The library's public edit accepts any sequence number, which is what -1 asks for. */
    fun edit(key: String, expectedSequenceNumber: Long): DiskLruCacheEditor? =
        cache.edit(key)?.let { DiskLruCacheEditor(key, it) }

    fun remove(key: String): Boolean = cache.remove(key)

    /** Closes the cache and deletes all its files. */
    fun delete() = cache.delete()

    /** A readable entry; close it when done. */
    class Snapshot(private val snapshot: LruCache.Snapshot) : Closeable {
        fun getLength(index: Int): Long = snapshot.getLength(index)

        override fun close() = snapshot.close()
    }

    /** An open edit of one entry. */
    inner class DiskLruCacheEditor(private val key: String, private val editor: LruCache.Editor) {
        /**
         * Set by [commit]. The library hides write errors and, on commit, drops an entry whose
         * writes failed, so an entry that cannot be read after the commit had errors.
         */
        var hasErrors = false
            private set

        fun newOutputStream(index: Int): OutputStream = editor.newOutputStream(index)

        fun commit() {
            editor.commit()
            hasErrors = get(key)?.also { it.close() } == null
        }

        fun abort() = editor.abort()
    }

    companion object {
        fun open(directory: File, appVersion: Int, valueCount: Int, maxSize: Long) =
            DiskLruCache(LruCache.open(directory, appVersion, valueCount, maxSize))
    }
}
