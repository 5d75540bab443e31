/*
 * Checks for a stored member id before actions that need a signed-in user, and sends the user to
 * phone login otherwise.
 */
package com.data.xxttaz.util

import android.content.Context
import android.content.Intent
import com.data.xxttaz.data.MID
import com.data.xxttaz.data.Preference
import com.data.xxttaz.ui.phone_login.PhoneLoginActivity

object LoginUtils {

    /**
     * True when a member id is stored. Otherwise opens the login screen, which starts [intent]
     * (if given) after a successful login, and returns false.
     */
    @JvmStatic
    @JvmOverloads
    fun isLogin(context: Context, intent: Intent? = null): Boolean {
        val mid by Preference(MID, "")
        // A missing or blank id counts as signed out; whitespace alone is not accepted as an id.
        if (mid.isNotBlank()) return true
        PhoneLoginActivity.toActivity(context, intent)
        return false
    }
}
