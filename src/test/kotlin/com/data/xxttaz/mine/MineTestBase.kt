/*
 * Shared helpers for the 我的 tests, built on AppTestBase. Each test starts logged out with the app
 * pointed at this sandbox's server. Preferences are read and written through the app's Preference
 * delegate. Views are found and clicked by their shown text. The activities a tap starts are taken
 * from the application shadow and built with Robolectric, and toasts are read from ShadowToast.
 */
package com.data.xxttaz.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.data.xxttaz.AppTestBase
import com.data.xxttaz.data.Preference
import com.data.xxttaz.ui.main.MainActivity
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Preference keeps one SharedPreferences per class loader: each test starts logged out. Another sandbox's server may hold the URL property. */
abstract class MineTestBase : AppTestBase() {

    @Before
    fun loggedOut() {
        // Set before any activity is built, so the app reads this sandbox's server address.
        System.setProperty("news.base.url", server.baseUrl())
        // Clears the login and text-size keys that an earlier test in the same class loader may
        // have left.
        listOf("mid", "user_name", "user_face", "text_size").forEach { Preference().remove(it) }
    }

    /**
     * Assigning through the delegate writes the key.
     */
    fun store(key: String, value: String) {
        var v by Preference(key, "")
        v = value
    }

    /**
     * A missing key reads as the default "".
     */
    fun pref(key: String): String {
        val v by Preference(key, "")
        return v
    }

    /** MainActivity with the 我的 tab shown. */
    fun mineTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main, "我的")
        // The tab's rows are filled asynchronously, so this waits until the follows entry is
        // shown.
        waitFor("the 我的 list") { texts(main).contains("我的关注") }
        return main
    }

    /** waitFor with the clock running 50 ms a round, for the refresh layouts' animations. */
    fun waitClock(what: String, done: () -> Boolean) =
        waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)).let { done() } }

    /**
     * Searches depth first in child order and skips hidden subtrees, so only a visible view whose
     * text is exactly [text] matches.
     */
    fun find(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the first shown view holding [text], or its nearest parent listening for clicks. */
    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    fun tap(root: View, text: String) {
        var v = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        // Climbs from the matched label to the nearest ancestor with a click listener, which is
        // usually the list row.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        // A wait that is done at once, so work posted by the click settles before the next step.
        waitFor { true }
    }

    /**
     * nextStartedActivity removes the intent it returns, so each start can be read only once and a
     * second call for one tap fails on !!.
     */
    fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!

    fun startedClass(): String = started().component!!.className

    /**
     * The class is loaded by name from the intent's component, and the same intent is passed to
     * the built activity so its extras arrive.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent = started()): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
