/*
 * Reads images into bitmaps from a web address or a file path, and squeezes a bitmap into JPEG
 * bytes under a size cap. compressBitmapToData runs a quality pass through compress at each scale
 * and halves the scale between passes. Each scaled copy is recycled as soon as it is replaced,
 * while the caller's bitmap is left alone. The instance is one shared object built on first use
 * and holds no state.
 */
package com.data.xxttaz.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

class BitmapUtils private constructor() {

    companion object {
        private val instance by lazy { BitmapUtils() }

        @JvmStatic
        fun getBitmapUtils(): BitmapUtils = instance

        /**
         * Decodes [path] from an http(s) address or a local file. Null when it cannot be read,
         * so callers fall back to a bundled image. A network address blocks: call it off the
         * main thread.
         */
        @JvmStatic
        fun getLocalOrNetBitmap(path: String): Bitmap? {
            return try {
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    val connection = URL(path).openConnection() as HttpURLConnection
                    // Connecting and reading each get ten seconds, so a stalled server ends in the
                    // catch with a null result instead of blocking the caller indefinitely.
                    connection.connectTimeout = 10_000
                    connection.readTimeout = 10_000
                    try {
                        connection.inputStream.use { BitmapFactory.decodeStream(it) }
                    } finally {
                        connection.disconnect()
                    }
                } else {
                    BitmapFactory.decodeFile(path)
                }
            } catch (e: Exception) {
                // Includes NetworkOnMainThreadException when called on the main thread.
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * JPEG bytes of [bitmap] no larger than [maxKb] KB (WeChat rejects thumbnails over 32 KB).
     * Lowers the quality first, then halves the size until it fits. [bitmap] is not changed.
     */
    fun compressBitmapToData(bitmap: Bitmap, maxKb: Float): ByteArray {
        // Example: maxKb 32 gives 32768 bytes. Quality then tries 100, 90 and so on down to 10. If
        // even 10 is too big, a 1000x800 image is halved to 500x400 and the quality pass starts
        // again at 100.
        val maxBytes = (maxKb * 1024).toInt()
        var current = bitmap
        while (true) {
            var quality = 100
            var data = compress(current, quality)
            while (data.size > maxBytes && quality > 10) {
                quality -= 10
                data = compress(current, quality)
            }
            // The 1-pixel check ends the loop even when the cap can never be met, returning the
            // last, smallest attempt.
            if (data.size <= maxBytes || current.width <= 1 || current.height <= 1) {
                if (current !== bitmap) current.recycle()
                return data
            }
            val scaled = Bitmap.createScaledBitmap(
                current,
                (current.width / 2).coerceAtLeast(1),
                (current.height / 2).coerceAtLeast(1),
                true
            )
            if (current !== bitmap) current.recycle()
            current = scaled
        }
    }

    private fun compress(bitmap: Bitmap, quality: Int): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        return out.toByteArray()
    }
}
