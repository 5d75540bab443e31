/*
 * Shared base for the Robolectric tests. It points the app at a stub news server, lets
 * asynchronous server replies land on the main looper, and reads back what the screen shows.
 * Before each test the base URL is set. After each test, pending replies are drained and only then
 * is Koin stopped, so late callbacks still find their dependencies.
 */
package com.data.xxttaz

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import server.NewsServer

/** The stub news server on loopback, started once per class loader (Robolectric sandbox). */
object StubServer {
    val server: NewsServer by lazy { NewsServer.start(0) }
}

/**
 * Robolectric makes a new App per test in one class loader while Koin's context is static: each test stops Koin.
 */
abstract class AppTestBase {
    val server: NewsServer get() = StubServer.server

    /** The app's base-URL setting points at this sandbox's server (the property is JVM-wide). */
    @Before
    fun startServer() {
        System.setProperty("news.base.url", server.baseUrl())
    }

    /** Late server replies land in this test, not in the next one's set-up; then Koin stops. */
    @After
    fun stopKoinAfter() {
        drainReplies()
        stopKoin()
    }

    /** Lets server replies already on their way land on the main looper. */
    fun drainReplies() = repeat(10) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /** Idles the main looper until [done] holds (the app's requests run on real threads against the server). */
    fun waitFor(what: String = "condition", timeoutMs: Long = 20_000, done: () -> Boolean) {
        // Idling comes first and checking second, so a condition already met returns without
        // sleeping. Otherwise the loop repeats about every 20 ms plus idle time until the
        // condition holds or the deadline (20 000 ms by default) passes.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Every visible text under [view], in layout order. */
    fun texts(view: View): List<String> {
        // Anything not VISIBLE, whether INVISIBLE or GONE, is skipped together with all its
        // children, even a child that is itself marked visible.
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}
