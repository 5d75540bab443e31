/*
 * Hashes text to a lower-case hex MD5 string. Each byte prints as two digits even when negative:
 * -1 becomes ff and 10 becomes 0a.
 */
package com.data.xxttaz.util

import java.security.MessageDigest

object Md5Utils {

    /**
     * MD5 of the UTF-8 bytes of [text], as 32 lower-case hex digits.
     */
    @JvmStatic
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
