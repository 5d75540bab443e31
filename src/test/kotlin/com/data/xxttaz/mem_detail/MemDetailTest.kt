/*
 * Follows a news item's author link into MemDetailActivity and checks the member page end to end.
 * The news_detail helpers store member "6", open news "23" and build whatever activity was
 * started. The test reads the counts, follows and unfollows from the page body and from the
 * collapsed header, and records the mem_bean events each change posts. It then collapses the app
 * bar to bring in the header, and checks that paging has ended and that tapping a row opens its
 * news.
 */
package com.data.xxttaz.mem_detail

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.data.xxttaz.AppTestBase
import com.data.xxttaz.R
import com.data.xxttaz.data.response.MemBean
import com.data.xxttaz.news_detail.follow
import com.data.xxttaz.news_detail.openNews
import com.data.xxttaz.news_detail.resId
import com.data.xxttaz.news_detail.storeMid
import com.data.xxttaz.news_detail.text
import com.data.xxttaz.ui.mem_detail.MemDetailActivity
import com.data.xxttaz.ui.mem_detail.MemDetailAdapter
import com.data.xxttaz.ui.news_detail.NEWS_ID
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MemDetailTest : AppTestBase() {

    @Test
    fun memberPageFromTheNewsAuthorShowsCountsAndNewsToPagingsEndFollowsAndCollapses() {
        storeMid("6")
        val detail = openNews("23")
        waitFor("the author") { detail.text(R.id.newsAuthorTitle) == "林间晨报" }
        detail.findViewById<View>(R.id.newsAuthor).performClick()
        val page = follow(detail, MemDetailActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // Both the member header and a bound news row are needed before the counts are read.
        waitFor("the member and the news") { page.text(R.id.memTitleTv) == "林间晨报" && list.childCount > 0 }
        assertEquals("9", page.text(R.id.memArticleNum))
        // The comment count is only checked to be digits.
        assertTrue(page.text(R.id.memCommentNum).matches(Regex("\\d+")))

        val events = mutableListOf<MemBean>()
        // observeForever needs no lifecycle owner, so every event posted during the test is
        // collected in order.
        LiveEventBus.get("mem_bean", MemBean::class.java).observeForever { events += it }
        val fans = page.text(R.id.memFocusNum).toInt()
        assertEquals("+ 关注", page.text(R.id.memFocusTv))
        page.findViewById<View>(R.id.memFocusTv).performClick()
        // The follower count shown goes up by one with the follow.
        waitFor("followed") { page.text(R.id.memFocusTv) == "已关注" && page.text(R.id.memFocusNum) == "${fans + 1}" }
        // The collapsed header's button mirrors the body's label.
        assertEquals("已关注", page.text(R.id.include_header_focus))
        // Unfollows through the header's button instead of the body's.
        page.findViewById<View>(R.id.include_header_focus).performClick()
        waitFor("unfollowed") { page.text(R.id.memFocusTv) == "+ 关注" && page.text(R.id.memFocusNum) == "$fans" }
        // Each change posts one event for author "1": 1 on follow, 0 on unfollow.
        assertEquals(listOf(MemBean("1", 1), MemBean("1", 0)), events)

        val header = page.findViewById<View>(R.id.include_header_ll)
        // The header stays hidden while the app bar is expanded.
        assertEquals(View.GONE, header.visibility)
        // Without animation the bar collapses at once.
        page.findViewById<AppBarLayout>(R.id.app_bar_scrolling).setExpanded(false, false)
        // Collapsing shows the header fully opaque.
        waitFor("the collapsed header") { header.visibility == View.VISIBLE && header.alpha == 1f }
        assertEquals(R.mipmap.back, page.findViewById<ImageView>(R.id.include_header_back).resId())

        // All nine news came in one page, shorter than the 20 of a full one: paging has ended.
        val adapter = list.adapter as MemDetailAdapter
        assertEquals(9, adapter.data.size)
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
        // The list is at its top, so child 0 is item 0.
        list.getChildAt(0).performClick()
        assertEquals(adapter.getItem(0).newsId, shadowOf(page).nextStartedActivity.getStringExtra(NEWS_ID))
    }
}
