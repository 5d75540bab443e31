/*
 * Checks the home screen's recommend and category pages and the loadListData extension that feeds
 * their adapters. The first test walks the recommend page: banner slides, a second page taking 20
 * rows to 30 and ending paging, a pull-to-refresh built from synthetic touches, and a row tap that
 * opens its news. The second opens a category tab and checks its one short page. The third calls
 * loadListData directly with hand-made ListDataUiState values, tracing refresh, append, end,
 * failure and the empty view on the live adapter and refresh layout.
 */
package com.data.xxttaz.home

import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNewsQualityResponseBean.ListBean
import com.data.xxttaz.data.state.ListDataUiState
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ui.main.MainActivity
import com.data.xxttaz.ui.main.home.recommend.HomeRecommendAdapter
import com.data.xxttaz.ui.news_detail.NEWS_ID
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeListsTest : HomeTestBase() {

    private fun MainActivity.list(i: Int): RecyclerView = page(i).findViewById(R.id.recyclerView)
    private fun MainActivity.adapter(i: Int) = list(i).adapter as HomeRecommendAdapter

    /** Taps data row i; the news id the detail screen got. */
    private fun MainActivity.open(rv: RecyclerView, i: Int): String {
        // Header views sit before data rows in the adapter, so data row i is at i plus
        // headerLayoutCount.
        val p = i + (rv.adapter as HomeRecommendAdapter).headerLayoutCount
        // Scrolls first so the row can get a view holder, which item then waits for.
        rv.scrollToPosition(p)
        rv.item(p).performClick()
        // The NEWS_ID extra of the started intent is what the detail screen receives.
        return shadowOf(this).nextStartedActivity.getStringExtra(NEWS_ID)!!
    }

    @Test
    fun recommendSlidesPagingPullAndTap() {
        val a = startMain()
        revisit(a, 1)
        val rv = a.list(1)
        val adapter = a.adapter(1)
        // Twenty rows is the first page.
        settle("page 1") { adapter.data.size == 20 }
        val banner = a.page(1).findViewById<Banner<*, *>>(R.id.recommend_banner)
        settle("the slides") { banner.realCount == 4 }
        settle("a slide's title") { texts(banner).contains("家用扫地机器人进入“免维护”时代，自清洁基站成标配") }

        // Reaching the last item makes the load-more module ask for the next page.
        rv.scrollToPosition(adapter.itemCount - 1)
        settle("page 2") { adapter.data.size == 30 }
        // Thirty distinct ids: the second page appended ten new items rather than repeating the
        // first.
        assertEquals(30, adapter.data.map { it.newsId }.distinct().size)
        settle("the end of the list") { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }

        rv.scrollToPosition(0)
        // A pull only turns into a refresh when the list cannot scroll further up.
        settle("the top") { !rv.canScrollVertically(-1) }
        val srl = a.page(1).findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // Down at y 100, twelve moves of 60 px to y 820, then up there: a 720 px drag, well past
        // what starts a refresh.
        srl.touch(MotionEvent.ACTION_DOWN, 300f, 100f)
        for (y in 1..12) srl.touch(MotionEvent.ACTION_MOVE, 300f, 100f + y * 60)
        srl.touch(MotionEvent.ACTION_UP, 300f, 820f)
        // Back to 20 rows, so the refresh replaced all 30 with page one.
        settle("page 1 again") { adapter.data.size == 20 }

        assertEquals(adapter.data[3].newsId, a.open(rv, 3))
    }

    @Test
    fun categoryListsItsNewsAndTapOpensOne() {
        val a = startMain()
        a.clickTab(2)
        val adapter = a.adapter(2)
        // Eight rows, all with typeid "1", so the tab lists only its own category.
        settle("the 科技 list") { adapter.data.isNotEmpty() }
        assertEquals(8, adapter.data.size)
        assertEquals(listOf("1"), adapter.data.map { it.typeid }.distinct())
        // Eight is fewer than a page of 20, and load-more reports End at once.
        settle("the end of the list") { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(adapter.data[0].newsId, a.open(a.list(2), 0))
    }

    @Test
    fun loadListDataRefreshesAppendsEndsFailsAndShowsEmpty() {
        val a = startMain()
        val adapter = a.adapter(1)
        // Waits for the start-up load so it cannot overwrite the hand-fed states below.
        settle("page 1") { adapter.data.size == 20 }
        val srl = a.page(1).findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        fun ids() = adapter.data.map { it.newsId }
        fun page(vararg ids: String) = ids.map { ListBean(newsId = it, title = "t$it") }

        // A refresh replaces everything with the one row, and hasMore true leaves load-more at
        // Complete, ready for another page.
        loadListData(adapter, ListDataUiState(true, isRefresh = true, hasMore = true, listData = page("a")), srl)
        assertEquals(listOf("a"), ids())
        assertEquals(LoadMoreStatus.Complete, adapter.loadMoreModule.loadMoreStatus)
        // Not a refresh, so the two rows are appended, and without hasMore the module reports End.
        loadListData(adapter, ListDataUiState(true, listData = page("b", "c")), srl)
        assertEquals(listOf("a", "b", "c"), ids())
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)

        // A failed append marks load-more as Fail.
        loadListData(adapter, ListDataUiState(false, errMessage = "网络连接失败，请检查网络"), srl)
        assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
        // A failed refresh with no errMessage shows 加载失败 and keeps the rows it had.
        loadListData(adapter, ListDataUiState<ListBean>(false, isRefresh = true), srl)
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("a", "b", "c"), ids())

        // An empty refresh clears the rows and shows the empty view with 暂无数据, and
        // headerWithEmptyEnable keeps headers shown beside it.
        loadListData(adapter, ListDataUiState(true, isRefresh = true, isEmpty = true, listData = page()), srl)
        assertEquals(emptyList<String>(), ids())
        assertEquals("暂无数据", (adapter.emptyLayout!!.getChildAt(0) as TextView).text)
        assertTrue(adapter.headerWithEmptyEnable)
    }
}
