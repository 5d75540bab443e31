/*
 * Kotlin property delegate backed by one private SharedPreferences file. Every get reads the key
 * with the delegate's default and every set writes it, so the delegate caches nothing. The runtime
 * type of the value chooses the String or Int accessor, and any other type throws on access. The
 * file is fetched again through the application context on each access.
 */
package com.data.xxttaz.data

import android.content.Context
import android.content.SharedPreferences
import com.wukangjie.baselib.base.BaseApplication
import kotlin.reflect.KProperty

/**
 * Property delegate over one SharedPreferences file: `var mid by Preference(MID, "")`.
 * Only String and Int values are stored. The key names are the constants in Preference.kt.
 */
class Preference<T>(private val name: String, private val default: T) {

    companion object {
        private const val FILE_NAME = "app_preference"

        /**
         * The file of the running application, so BaseApplication.AppContext must be set by then.
         */
        private val prefs: SharedPreferences
            get() = BaseApplication.AppContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        /**
         * `Preference()` with no arguments, for calls that only remove a key.
         */
        operator fun invoke(): Preference<String> = Preference("", "")
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = getPreference(name, default)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putPreference(name, value)

    /**
     * Removes the key, so the next read gives the delegate's default.
     */
    fun remove(key: String) {
        // The key comes as an argument rather than from the delegate's name, which is why the
        // no-argument Preference() is enough for removal.
        prefs.edit().remove(key).apply()
    }

    @Suppress("UNCHECKED_CAST")
    private fun getPreference(name: String, default: T): T {
        // A missing key returns default, and getString's nullable result falls back to default as
        // well. A null default matches neither branch, so it throws.
        val value: Any = when (default) {
            is String -> prefs.getString(name, default) ?: default
            is Int -> prefs.getInt(name, default)
            else -> throw IllegalArgumentException("Preference stores only String and Int")
        }
        // An unchecked cast; it holds because the branch was chosen by the type of T's own
        // default.
        return value as T
    }

    private fun putPreference(name: String, value: T) {
        val editor = prefs.edit()
        when (value) {
            is String -> editor.putString(name, value)
            is Int -> editor.putInt(name, value)
            else -> throw IllegalArgumentException("Preference stores only String and Int")
        }
        // apply() writes to disk in the background but updates the in-memory map at once, so a
        // read straight after sees the new value.
        editor.apply()
    }
}
