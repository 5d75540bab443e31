/*
 * Checks phone numbers: 13812345678 passes, while 12812345678, a 10-digit number and null all
 * fail.
 */
package com.data.xxttaz.util

object RegexUtils {

    /**
     * Mainland China mobile number: 11 digits, starting 13 to 19.
     */
    private val MOBILE_EXACT = Regex("^1[3-9]\\d{9}$")

    @JvmStatic
    fun isMobileExact(input: CharSequence?): Boolean = input != null && MOBILE_EXACT.matches(input)
}
