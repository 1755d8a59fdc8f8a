package app.cache.tasks

import android.content.Context

/** Deletes one file of the app's internal storage. */
class StorageFileDeleter(private val fileName: String) {
    fun delete(context: Context): Boolean = context.deleteFile(fileName)
}
