/*
 * Checks the all-authors screen reached from the 发现 tab. The expected rows are read straight from
 * ApiService, so the assertions follow whatever the test server holds. Following first sends a
 * logged-out member to login. The test then logs in through the API, follows from the list and
 * confirms it on the server. Finally it unfollows on the member page and waits for the list to
 * change through the mem_bean event, again confirmed on the server.
 */
package com.data.xxttaz.ui.all_author

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.AppTestBase
import com.data.xxttaz.R
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.MID
import com.data.xxttaz.data.Preference
import com.data.xxttaz.ui.main.MainActivity
import com.data.xxttaz.ui.main.flash.clickText
import com.data.xxttaz.ui.mem_detail.MemDetailActivity
import com.data.xxttaz.ui.phone_login.PhoneLoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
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
class AllAuthorTest : AppTestBase() {

    /**
     * Clears the mid so a login made here does not leak into later tests.
     */
    @After
    fun logOut() {
        // the app's preferences outlive a test in this class loader
        var mid by Preference(MID, "")
        mid = ""
    }

    @Test
    fun everyAuthorWithCountsFollowedAfterLoginAndAnnouncedFromTheMemberPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        clickText(main.window.decorView, "发现")
        clickText(main.window.decorView, "全部作者")
        val activity = Robolectric.buildActivity(AllAuthorActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as AllAuthorAdapter
        val api = KoinJavaComponent.get(ApiService::class.java)
        // The first page, read directly through the API, gives the expected count and the first
        // author's fields.
        val authors = runBlocking { api.getMemberList(1) }.data
        // Waits for every author to be in the adapter and at least one row to be laid out.
        waitFor("the authors") { adapter.data.size == authors.count && list.childCount > 0 }
        // Looked up on each use, because the view at position 0 may change after the list updates.
        val row = { list.findViewHolderForAdapterPosition(0)!!.itemView }
        val first = authors.list[0]
        // A row shows the name, the article and comment counts, and the follow button.
        assertEquals(listOf(first.uname, "${first.article}文章 ｜ ${first.feedback}评论数", "+ 关注"), texts(row()))

        // following asks for a login first
        row().findViewById<View>(R.id.author_focus).performClick()
        // Logged out, follow opens the login screen and changes nothing.
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val phone = "13800000006"
        var mid by Preference(MID, "")
        // Logs in through the API and stores the returned mid as the app does after a login, with
        // no login screen involved.
        mid = runBlocking { api.sendCode(phone); api.memLogin(phone, server.lastCode(phone)).data.mid }

        row().findViewById<View>(R.id.author_focus).performClick()
        waitFor("the follow") { texts(row()).contains("已关注") }
        // The follow must also be recorded on the server, as isFollow 1 for that author.
        assertEquals(1, runBlocking { api.getMemberList(1) }.data.list.single { it.mid == first.mid }.isFollow)

        // unfollowed on the member page, which announces it as mem_bean
        row().performClick()
        // The row click starts the member page for that author.
        val page = Robolectric.buildActivity(MemDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val focus = page.findViewById<View>(R.id.memFocusTv)
        // The follow button gets its listener only once the member has loaded.
        waitFor("the member page") { focus.hasOnClickListeners() }
        focus.performClick()
        // The unfollow made on the member page must reach the open list.
        waitFor("the announced unfollow") { texts(row()).contains("+ 关注") }
        assertEquals(0, runBlocking { api.getMemberList(1) }.data.list.single { it.mid == first.mid }.isFollow)
    }
}
