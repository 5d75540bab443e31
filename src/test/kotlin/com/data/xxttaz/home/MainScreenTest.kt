/*
 * Checks MainActivity's bottom bar and its handling of view links. With member "5" stored, the
 * first test waits for the member's name and face to be saved. It then taps each bottom tab to
 * check that only that fragment is shown, re-taps home to reload the 推荐 list, and sends a
 * custom-scheme VIEW intent that must start NewsDetailActivity with the link's id. The second test
 * checks that a touch on a tab's label selects that tab alone.
 */
package com.data.xxttaz.home

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.R
import com.data.xxttaz.ui.main.MainActivity
import com.data.xxttaz.ui.main.home.recommend.HomeRecommendAdapter
import com.data.xxttaz.ui.news_detail.NEWS_ID
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.data.xxttaz.view.BottomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MainScreenTest : HomeTestBase() {

    @Test
    fun bottomTabsRetapAndDeepLink() {
        pref("mid", "5")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = controller.get()
        // Name and face are fetched for the stored mid at start and saved to preferences.
        settle("name and face stored, the tabs") { pref("user_name") == "读者小王" && a.tabs().tabCount > 2 }
        assertTrue(pref("user_face").endsWith("img/face/5.png"))

        val bar = a.findViewById<BottomView>(R.id.bottomBar)
        val pages = listOf("home.HomeFragment", "flash.FlashFragment", "discover.DiscoverFragment", "mine.MineFragment")
            .map { a.supportFragmentManager.findFragmentByTag("com.data.xxttaz.ui.main.$it")!! }
        // The order ends on 0, so home is shown again for the steps that follow.
        for (i in listOf(1, 2, 3, 0)) {
            bar.getChildAt(i).performClick()
            assertEquals(listOf(0, 1, 2, 3).map { it != i }, pages.map { it.isHidden })
        }

        val adapter = { a.page(1).findViewById<RecyclerView>(R.id.recyclerView).adapter as HomeRecommendAdapter }
        settle("the 推荐 list") { adapter().data.size == 20 }
        val shown = adapter().data[0]
        // Waits for the start-up refresh so the reload below cannot be confused with it.
        a.idle(1) // the first refresh done
        // Tapping home while it is already selected reloads 推荐, and a new first object shows fresh
        // data.
        bar.getChildAt(0).performClick()
        settle("the 推荐 list reloaded") { adapter().data.let { it.isNotEmpty() && it[0] !== shown } }

        // newIntent hands the link to the running activity, and id 17 becomes the NEWS_ID extra.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("xxttaz://news?type=article&id=17")))
        val next = shadowOf(a).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, next.component!!.className)
        assertEquals("17", next.getStringExtra(NEWS_ID))
    }

    @Test
    fun bottomViewSelectsTheTappedTabOnly() {
        val bar = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<BottomView>(R.id.bottomBar)
        fun selected() = (0 until bar.childCount).map { i ->
            listOf(R.id.main_tv, R.id.main_icon).all { bar.getChildAt(i).findViewById<View>(it).isSelected }
        }
        assertEquals(listOf("首页", "快讯", "发现", "我的"), texts(bar))
        assertEquals(listOf(true, false, false, false), selected())
        // Tab 2 twice checks that tapping the selected tab keeps it the only one selected.
        for (i in listOf(2, 2, 3)) {
            // a tap on the tab's label
            val tab = bar.getChildAt(i)
            val label = tab.findViewById<View>(R.id.main_tv)
            // Down and up at the label's centre, in the tab's coordinates, so the tab's own touch
            // handling decides the selection.
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { tab.touch(it, label.left + label.width / 2f, label.top + label.height / 2f) }
            // idle runs any selection change that was posted.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals((0..3).map { it == i }, selected())
        }
    }
}
