/*
 * Asserts that the four bottom tabs and two server-supplied nav tabs are on screen. The screenshot
 * and printed texts are output for people to look at, not checked.
 */
package com.data.xxttaz

import android.graphics.Bitmap
import android.graphics.Canvas
import com.data.xxttaz.ui.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as the manifest does (App, then the launcher MainActivity) against the stub news server, prints the
 * texts on the home screen and writes a PNG of it. The README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest : AppTestBase() {

    @Test
    fun homeScreenShowsTheBottomTabsAndTheServersNavTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The nav tabs arrive from the server on real threads, so the looper is idled until they
        // appear before any other text is read.
        waitFor("the nav tabs") { texts(activity).containsAll(listOf("关注", "推荐")) }
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf("首页", "快讯", "发现", "我的")))

        val root = activity.window.decorView
        // The configured screen is 360x640 dp at xhdpi, twice the baseline density, so a
        // full-screen decor view gives a 720x1280 PNG.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory of the test run.
        val png = File("target/screenshots/home.png").apply { parentFile!!.mkdirs() }
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN TEXTS: " + shown.joinToString(" | "))
        println("SCREENSHOT: " + png.absolutePath)
    }
}
