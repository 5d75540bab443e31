/*
 * Drives the home screen's follow page with Robolectric, through MainActivity, PhoneLoginActivity
 * and the test server held in server. The first test starts with no member. It checks the four
 * suggested authors and a follow the server refuses, then logs in, which reloads the suggestions.
 * It then toggles a follow, applies a follow event from the event bus, and refreshes so the page
 * lists only the followed author's news. The second test stores a member and checks that a like
 * survives a refresh through the Room table, that a like event updates only its own row, and that
 * sharing reaches the share SDK. Every check waits in settle so the main looper runs queued and
 * delayed work first.
 */
package com.data.xxttaz.home

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.R
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.MemBean
import com.data.xxttaz.data.response.NewsBean
import com.data.xxttaz.room.news_data.NewsData
import com.data.xxttaz.room.news_data.NewsDataDao
import com.data.xxttaz.ui.main.MainActivity
import com.data.xxttaz.ui.main.home.focus.HomeFocusAdapter
import com.data.xxttaz.ui.main.home.focus.HomeFocusFragment
import com.data.xxttaz.ui.main.home.focus.HomeFocusViewModel
import com.data.xxttaz.ui.phone_login.PhoneLoginActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class HomeFocusTest : HomeTestBase() {

    /**
     * The follow page must stay the first entry of fragmentList, or this cast fails.
     */
    private fun MainActivity.focus() = home().fragmentList[0] as HomeFocusFragment

    /**
     * autoRefresh starts a refresh as if the user had pulled, so callers settle on the reloaded
     * data afterwards.
     */
    private fun HomeFocusFragment.refresh() = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()

    /**
     * Goes through item, which waits for the row's view holder before looking up the child view.
     */
    private fun RecyclerView.cell(position: Int, id: Int): View = item(position).findViewById(id)

    @Test
    fun noFollowsShowsAuthorsToFollowAfterLogin() {
        val a = startMain()
        a.clickTab(0)
        val f = a.focus()
        // runCatching turns a throw while the page is still loading into a plain "not yet".
        settle("the suggested authors") { runCatching { f.emptyAdapter.data.size }.getOrNull() == 4 }
        assertEquals(listOf("林间晨报", "财经观察者", "车轮上的思考", "球场边"), f.emptyAdapter.data.map { it.uname })
        // Kept by reference: after login the reload still has four rows, so only a new first
        // object proves the list was fetched again.
        val before = f.emptyAdapter.data[0]
        // A lambda, so the adapter's recyclerView is read again after each reload.
        val authors = { f.emptyAdapter.recyclerView }
        // a follow the server refuses (it knows no member 999) leaves the author unfollowed
        pref("mid", "999")
        authors().cell(0, R.id.focus_follow).performClick()
        // focusState turning false is the view model's signal that the follow was refused.
        settle("the refusal") { (f.getViewModel() as HomeFocusViewModel).focusState.value == false }
        assertEquals("+ 关注", (authors().cell(0, R.id.focus_follow) as TextView).text.toString())
        // With mid cleared, the next tap starts the login screen instead of a follow; the
        // following step builds that started intent.
        pref("mid", "")
        authors().cell(0, R.id.focus_follow).performClick()

        // The login activity is built from the intent MainActivity started, so it gets that
        // intent's extras as it would in the app.
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        login.findViewById<EditText>(R.id.phoneLoginPhone).setText("13800000006")
        login.findViewById<View>(R.id.phoneCodeGet).performClick()
        // The success toast shows the code request has finished, so server now holds a code for
        // this number.
        settle("the code") { ShadowToast.getTextOfLatestToast() == "发送成功，请注意查收" }
        // lastCode reads back the code the server issued for this phone.
        login.findViewById<EditText>(R.id.phoneLoginCode).setText(server.lastCode("13800000006"))
        login.findViewById<CheckBox>(R.id.check_box).isChecked = true
        login.findViewById<View>(R.id.phoneLoginLogin).performClick()
        // Waits for the reloaded suggestions: still four rows, but a different first object.
        settle("the list after login") { f.emptyAdapter.data.let { it.size == 4 && it[0] !== before } }

        val follow = { (authors().cell(0, R.id.focus_follow) as TextView).text.toString() }
        authors().cell(0, R.id.focus_follow).performClick()
        // The first tap follows and the label flips to 已关注, and the second tap unfollows and it
        // flips back.
        settle("已关注") { follow() == "已关注" }
        authors().cell(0, R.id.focus_follow).performClick()
        settle("+ 关注") { follow() == "+ 关注" }

        // A follow event for member "2", as another screen posts it, must mark that author in this
        // list. The assert runs without settle, so the update happens during post, and the result
        // 0,1,0,0 puts member "2" second.
        LiveEventBus.get("mem_bean", MemBean::class.java).post(MemBean("2", 1))
        assertEquals(listOf(0, 1, 0, 0), f.emptyAdapter.data.map { it.isFollow })

        // Follows the first author again so the refresh has news to list.
        authors().cell(0, R.id.focus_follow).performClick()
        settle("已关注") { follow() == "已关注" }
        f.refresh()
        val news = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Nine rows, and the next line checks they all come from that one author.
        settle("林间晨报's news") { (news.adapter as HomeFocusAdapter).data.size == 9 }
        assertEquals(listOf("林间晨报"), (news.adapter as HomeFocusAdapter).data.map { it.uname }.distinct())
        // Undoes the follow through the ApiService held by Koin, so member "1" is left unfollowed
        // on the server for later tests.
        runBlocking { KoinContextHandler.get().get<ApiService>().saveFollowMem("1", 0) }
    }

    @Test
    fun followedNewsLikeKeepsStateAndShares() {
        // Member "4" follows one author, so the page lists news rather than suggestions.
        pref("mid", "4")
        val a = startMain()
        // revisit waits for the start-up load and then rebuilds the page's view, so the rows below
        // are bound in a fresh view.
        revisit(a, 0)
        val f = a.focus()
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = rv.adapter as HomeFocusAdapter
        settle("车轮上的思考's news") { adapter.data.size == 7 }
        // Lets any refresh in flight finish so it cannot swap the data mid-check.
        a.idle(0)
        assertEquals(listOf("车轮上的思考"), adapter.data.map { it.uname }.distinct())
        val first = adapter.data[0]
        // goodpost holds the like count as text, and the checks expect count+1 after a like and
        // count after an unlike.
        val count = first.goodpost.toInt()
        val likeText = { (rv.cell(0, R.id.focus_like_tv) as TextView).text.toString() }

        rv.cell(0, R.id.focus_like).performClick()
        settle("liked") { adapter.data[0].isLike == 1 && likeText() == "${count + 1}" }
        val dao = KoinContextHandler.get().get<NewsDataDao>()
        // The like is also written to the Room table keyed by newsId, and it is polled because it
        // lands after the UI changes.
        settle("the Room row") { runBlocking { dao.query(first.newsId) }?.isLike == 1 }
        runBlocking { dao.insert(NewsData(first.newsId, 1)) } // saved again: the row is replaced
        f.refresh()
        // The refresh hands back new objects, so identity shows the list really reloaded.
        settle("the list again") { adapter.data.size == 7 && adapter.data[0] !== first }
        // After the reload the row is still liked and still shows count+1.
        settle("still liked") { adapter.data[0].isLike == 1 && likeText() == "${count + 1}" }
        rv.cell(0, R.id.focus_like).performClick()
        settle("unliked") { adapter.data[0].isLike == 0 && likeText() == "$count" }

        // A like event for the third row's newsId flips only that row, and the unliked first row
        // stays 0.
        LiveEventBus.get("news_bean", NewsBean::class.java).post(NewsBean(adapter.data[2].newsId, 1))
        assertEquals(listOf(0, 0, 1), adapter.data.take(3).map { it.isLike })

        // Share opens a popup window, and its popup_weichat item is tapped.
        rv.cell(0, R.id.focus_share).performClick()
        shadowOf(a.application).latestPopupWindow.contentView.findViewById<View>(R.id.popup_weichat).performClick()
        // Success is read from the share SDK's log, which must show a sendReq call.
        settle("the WeChat SDK call") {
            ShadowLog.getLogs().any { it.tag.startsWith("MicroMsg.SDK") && it.msg.contains("sendReq") }
        }
    }
}
