/*
 * The cache counts as initialized only when it exists and isn't closed, so a null cache reports
 * false.
 */
package app.preload

internal fun CacheManager.isInitialized(): Boolean = !(diskLruCache?.isClosed ?: true)
