package app.cache.tasks

import java.security.MessageDigest

/** Turns asset URLs into disk cache keys. */
object AssetKeys {
    /** The SHA-1 of [url] in lowercase hex: 40 characters, a legal disk cache key. */
    fun keyFor(url: String): String =
        MessageDigest.getInstance("SHA-1").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
}
