/*
 * Drives the main screen's 发现 tab under Robolectric on a fixed 360×640dp xhdpi screen, checking
 * the author strip, the 全部作者 link and the three ranking pages. The tab is opened through
 * clickText, and then the fragment's views are read directly. Each click that starts an activity
 * is followed by one read of shadowOf(activity).nextStartedActivity. That read takes the next
 * recorded intent, so the reads must come in the same order as the clicks. The ranking checks
 * compare against whatever the Koin-provided ApiService returns, not against fixed titles.
 */
package com.data.xxttaz.ui.main.discover

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.data.xxttaz.AppTestBase
import com.data.xxttaz.R
import com.data.xxttaz.adapter.ViewPagerFragmentAdapter
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.ui.all_author.AllAuthorActivity
import com.data.xxttaz.ui.main.MainActivity
import com.data.xxttaz.ui.main.discover.child.DiscoverChildAdapter
import com.data.xxttaz.ui.main.flash.clickText
import com.data.xxttaz.ui.mem_detail.MAIN_MID
import com.data.xxttaz.ui.mem_detail.MemDetailActivity
import com.data.xxttaz.ui.news_detail.NEWS_ID
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DiscoverTest : AppTestBase() {

    @Test
    fun authorStripAllAuthorsAndTheThreeRankings() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        clickText(activity.window.decorView, "发现")
        // single() fails unless exactly one DiscoverFragment is attached, and requireView() throws
        // if its view has not been created yet.
        val discover = activity.supportFragmentManager.fragments.filterIsInstance<DiscoverFragment>().single().requireView()
        val strip = discover.findViewById<RecyclerView>(R.id.recyclerView)
        // A view holder exists only after the strip has been laid out, so reading its texts any
        // earlier would fail.
        waitFor("the author strip") { strip.findViewHolderForAdapterPosition(0) != null }
        assertEquals("林间晨报", texts(strip)[0])
        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val member = shadowOf(activity).nextStartedActivity
        assertEquals(MemDetailActivity::class.java.name, member.component!!.className)
        // The first author's id goes to MemDetailActivity as a String extra under MAIN_MID, not as
        // a number.
        assertEquals("1", member.getStringExtra(MAIN_MID))

        clickText(discover, "全部作者")
        assertEquals(AllAuthorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Resolves the same ApiService instance the app gets from Koin, so the expected lists come
        // from the same source as the screen.
        val api = KoinJavaComponent.get(ApiService::class.java)
        val pager = discover.findViewById<ViewPager>(R.id.viewPager)
        // withIndex pairs each tab title with its pager position, so i is 0, 1 and 2.
        for ((i, tab) in listOf("日榜", "周榜", "月榜").withIndex()) {
            clickText(discover, tab)
            // requireView() throws unless this page's fragment has created its view, which the tab
            // click above is expected to have caused.
            val list = (pager.adapter as ViewPagerFragmentAdapter).getItem(i).requireView()
                .findViewById<RecyclerView>(R.id.recyclerView)
            // The rankings are requested by type "1", "2" and "3" for i = 0, 1 and 2, always page
            // 1 with 15 items. runBlocking is used because the call is a suspend function.
            val expected = runBlocking { api.getNewsList((i + 1).toString(), 1, 15) }.data.list
            // Matching the adapter's data to expected makes sure the list shows this tab's ranking
            // and not the previous one. childCount > 2 makes sure the three rows read below are
            // laid out.
            waitFor(tab) { (list.adapter as DiscoverChildAdapter).data == expected && list.childCount > 2 }
            for (rank in 0..2) {
                // Each row shows its 1-based rank and then the title: row 0 must read "1" followed
                // by expected[0].title.
                assertEquals(listOf("${rank + 1}", expected[rank].title), texts(list.getChildAt(rank)))
            }
            // The second row (index 1) must open NewsDetailActivity with expected[1].newsId.
            list.getChildAt(1).performClick()
            val news = shadowOf(activity).nextStartedActivity
            assertEquals(NewsDetailActivity::class.java.name, news.component!!.className)
            assertEquals(expected[1].newsId, news.getStringExtra(NEWS_ID))
        }
    }
}
