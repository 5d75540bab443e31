/*
 * Exercises the news detail screen against the test server. The first test opens a news item from
 * the home list with the largest text size stored. It then checks the content, the HTML body and
 * its zoom, link handling, the reply preview, recommendations, the author link and the share
 * actions. The second test toggles like, collect and follow logged out and then logged in. It
 * checks the counts, icons and toasts, the Room row for the news and the news_bean events posted
 * along the way.
 */
package com.data.xxttaz.news_detail

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.AppTestBase
import com.data.xxttaz.R
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.TEXT_SIZE
import com.data.xxttaz.data.response.NewsBean
import com.data.xxttaz.room.news_data.NewsDataDao
import com.data.xxttaz.ui.main.MainActivity
import com.data.xxttaz.ui.mem_detail.MAIN_MID
import com.data.xxttaz.ui.mem_detail.MemDetailActivity
import com.data.xxttaz.ui.news_detail.NEWS_ID
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.data.xxttaz.ui.news_detail.NewsDetailViewModel
import com.data.xxttaz.ui.news_detail.NewsRecommendAdapter
import com.data.xxttaz.ui.phone_login.PhoneLoginActivity
import com.data.xxttaz.ui.web.WebViewActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NewsDetailTest : AppTestBase() {

    @Test
    fun detailFromTheHomeListShowsTheNewsCommentsAndRecommendationsAndShares() {
        // 3 is the largest size; the detail's WebView zoom is checked against it below.
        var textSize by Preference(TEXT_SIZE, 1)
        textSize = 3
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val title = "开源数据库新版本发布，复杂查询耗时下降三成"
        waitFor("the 推荐 list") { viewWithText(main.window.decorView, title) != null }
        rowWithText(main.window.decorView, title).performClick()
        // follow builds the detail from the intent the row click started.
        val detail = follow(main, NewsDetailActivity::class.java)
        waitFor("the detail and its comments") { detail.text(R.id.newsTitle) == title && detail.text(R.id.news_comment_tv) == "2" }
        assertEquals("林间晨报", detail.text(R.id.newsAuthorTitle))
        assertTrue(detail.text(R.id.newsAuthorTime).endsWith("次浏览"))
        assertEquals("新版本重写了查询优化器，多表关联场景下的平均耗时明显下降。", detail.text(R.id.newsContent))

        val web = detail.findViewById<WebView>(R.id.webView)
        // lastLoadDataWithBaseURL holds the HTML the detail loaded, and body.data is passed as the
        // message so a failure shows it.
        val body = shadowOf(web).lastLoadDataWithBaseURL
        assertTrue(body.data, body.data.contains("<p>新版本最大的变化是重写了查询优化器"))
        assertEquals("text/html", body.mimeType)
        // Zoom 110 is what the stored size 3 gives.
        assertEquals(110, web.settings.textZoom)
        // A link clicked in the article opens WebViewActivity with that address instead of loading
        // in the detail's own WebView.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://example.org/a.html")
        val page = follow(detail, WebViewActivity::class.java)
        assertEquals("https://example.org/a.html", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // Three replies in the tree under the first comment, deepest first; two are previewed.
        val row = rowWithText(detail.window.decorView, "升级之后老项目的兼容性怎么样？")
        // Two of the first comment's three replies are previewed, and the rest are counted in the
        // "more" label.
        assertEquals(listOf("读者小王 回复 林间晨报：明白了，周末试试。", "林间晨报：大部分语法兼容，存储过程需要少量调整。"),
            texts(row.findViewById<View>(R.id.comment_reply_list)))
        assertEquals("查看全部3条回复", row.text(R.id.comment_reply_more))

        val recommend = detail.findViewById<RecyclerView>(R.id.recommendRv)
        // Recommendations load separately, so this waits for a laid-out row.
        waitFor("the recommended news") { recommend.childCount > 0 }
        recommend.getChildAt(0).performClick()
        // The first recommendation opens a detail whose news id comes from the adapter's first
        // item.
        assertEquals((recommend.adapter as NewsRecommendAdapter).getItem(0).newsId,
            shadowOf(detail).nextStartedActivity.getStringExtra(NEWS_ID))
        detail.findViewById<View>(R.id.newsAuthor).performClick()
        val member = shadowOf(detail).nextStartedActivity
        assertEquals(MemDetailActivity::class.java.name, member.component!!.className)
        // The author area opens the member page with the author's mid under MAIN_MID.
        assertEquals("1", member.getStringExtra(MAIN_MID))

        val app = RuntimeEnvironment.getApplication()
        detail.findViewById<View>(R.id.news_share).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.popup_weichat).performClick()
        // The WeChat action logs under the ShareAction tag what it would share: the server's page
        // for news 1 and its title.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").any {
            it.msg.startsWith("would share to WEIXIN: url=${server.baseUrl()}news/1.html title=$title")
        })
        detail.findViewById<View>(R.id.news_share).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.popup_copy).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // Copy puts the shown content text on the clipboard.
        assertEquals(detail.text(R.id.newsContent), clip.getItemAt(0).text)
    }

    @Test
    fun likeCollectAndFollowFlipThroughTheServerMoveTheLikeCountAndKeepTheLikeInRoom() {
        // Starts logged out, so collect is refused.
        storeMid("")
        val detail = openNews("24")
        val like = detail.findViewById<ImageView>(R.id.news_like_iv)
        // The like state comes from Room once the detail has arrived.
        waitFor("the like state") { (detail.fragment.getViewModel() as NewsDetailViewModel).isLike.value != null }
        val collect = detail.findViewById<ImageView>(R.id.news_collection_iv)
        collect.performClick()
        // Logged out, collect only opens the login screen and posts no event, so the event list
        // below starts with the like.
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)

        storeMid("6")
        val events = mutableListOf<NewsBean>()
        // Each event is copied when received, so later changes to a posted bean do not alter what
        // was recorded.
        LiveEventBus.get("news_bean", NewsBean::class.java).observeForever { events += it.copy() }
        val dao = get(NewsDataDao::class.java)
        val likes = detail.text(R.id.news_like_tv).toInt()
        // Pairs of expected like flag and count: the first click raises the count by one and the
        // second returns it.
        for ((liked, count) in listOf(1 to likes + 1, 0 to likes)) {
            like.performClick()
            // The Room row for news "24" must carry the same like flag as the screen.
            waitFor("like $liked") { detail.text(R.id.news_like_tv) == "$count" && runBlocking { dao.query("24") }?.isLike == liked }
            assertEquals(if (liked == 1) R.mipmap.like_sel else R.mipmap.like_nor, like.resId())
        }

        collect.performClick()
        waitFor("collected") { collect.resId() == R.mipmap.collection_sel }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        collect.performClick()
        waitFor("uncollected") { collect.resId() == R.mipmap.collection_nor }
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast())
        // Four events in click order, as (isLike, isCollect): like, unlike, collect, uncollect.
        assertEquals(listOf(1 to 0, 0 to 0, 0 to 1, 0 to 0), events.map { it.isLike to it.isCollect })

        val focus = detail.findViewById<View>(R.id.newsAuthorFocus)
        // The author starts unfollowed for member "6", and two clicks follow and unfollow.
        assertEquals("+ 关注", detail.text(R.id.newsAuthorFocus))
        focus.performClick()
        waitFor("followed") { detail.text(R.id.newsAuthorFocus) == "已关注" }
        focus.performClick()
        waitFor("unfollowed") { detail.text(R.id.newsAuthorFocus) == "+ 关注" }
    }
}
