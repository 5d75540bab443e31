/*
 * Measures and empties the app's internal and external cache folders. Both calls walk the same two
 * folders, and a missing external folder counts as zero and is skipped.
 */
package com.data.xxttaz.util

import android.content.Context
import java.io.File
import java.util.Locale

object FileUtils {

    /**
     * Size of the internal and external cache folders, e.g. "0KB", "356.0KB", "1.2MB".
     */
    @JvmStatic
    fun getTotalCacheSize(context: Context?): String {
        context ?: return formatSize(0)
        return formatSize(getFolderSize(context.cacheDir) + getFolderSize(context.externalCacheDir))
    }

    /**
     * Deletes everything inside the internal and external cache folders.
     */
    @JvmStatic
    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        // A folder that cannot be listed adds 0; otherwise sizes are summed over every nested
        // file.
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0
    }

    private fun deleteContents(dir: File?) {
        // Only the folders' contents are deleted; the cache folders themselves remain.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun formatSize(bytes: Long): String {
        if (bytes <= 0) return "0KB"
        val kb = bytes / 1024.0
        // Example: 364544 bytes is 356.0 KB. 1258291 bytes is 1228.8 KB, which reaches 1024, so it
        // prints 1.2MB.
        if (kb < 1024) return String.format(Locale.US, "%.1fKB", kb)
        val mb = kb / 1024
        if (mb < 1024) return String.format(Locale.US, "%.1fMB", mb)
        return String.format(Locale.US, "%.1fGB", mb / 1024)
    }
}
