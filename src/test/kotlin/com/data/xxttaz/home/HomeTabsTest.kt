/*
 * Covers the home tab bar and EditThemeActivity, where categories are reordered, removed and
 * brought back. The tab list is saved in the home_nav_data preference as a JSON array of name and
 * isCheck entries, and stored parses it so each test can compare what was saved. The tests check
 * the first layout from the server, how a stored order merges with the server's categories, edits
 * and drags with the home tabs rebuilt afterwards, and the rule that one category must stay. The
 * two fixed tabs, 关注 and 推荐, are shown in the editor but are never saved.
 */
package com.data.xxttaz.home

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.data.xxttaz.R
import com.data.xxttaz.ui.main.MainActivity
import com.data.xxttaz.ui.main.home.theme.EditThemeActivity
import com.data.xxttaz.ui.main.home.theme.ThemeSelectionAdapter
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class HomeTabsTest : HomeTestBase() {

    /** The stored tab list as name=isCheck pairs. */
    private fun stored() = JsonParser.parseString(pref("home_nav_data")).asJsonArray
        .map { it.asJsonObject["name"].asString + "=" + it.asJsonObject["isCheck"].asBoolean }

    private fun openEdit(a: MainActivity): EditThemeActivity {
        a.findViewById<View>(R.id.tabEditIv).performClick()
        // The editor's started intent is built into a live activity, with its extras.
        return Robolectric.buildActivity(EditThemeActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
    }

    private fun names(rv: RecyclerView) = (rv.adapter as ThemeSelectionAdapter).data.map { it.name }

    /** Long-presses from and moves it onto to, a little past it sideways. */
    private fun drag(rv: RecyclerView, from: Int, to: Int) {
        // Both rows are read before any touch, so their positions come from the same layout.
        val a = rv.item(from)
        val b = rv.item(to)
        val x = a.left + a.width / 2f
        val y = a.top + a.height / 2f
        rv.touch(MotionEvent.ACTION_DOWN, x, y)
        // The long click starts the drag, and the one-pixel move after it gives the drag its first
        // tracked position.
        a.performLongClick()
        rv.touch(MotionEvent.ACTION_MOVE, x + 1, y)
        // The target x passes b's centre by 30% of the gap between the rows. Moving left, that gap
        // is negative, so x lands left of b's centre and the row crosses far enough to swap.
        val tx = b.left + b.width / 2f + (b.left - a.left) * 0.3f
        rv.touch(MotionEvent.ACTION_MOVE, tx, b.top + b.height / 2f)
        // The pause lets the move be handled before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rv.touch(MotionEvent.ACTION_UP, tx, b.top + b.height / 2f)
        // One second lets the drop finish, so the adapter's order is final when names reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun navTabsAreTheFixedTwoThenTheServersCategories() {
        val a = startMain()
        // The two fixed tabs, then the server's four categories in its order.
        assertEquals(listOf("关注", "推荐", "科技", "财经", "汽车", "体育"), a.tabTitles())
        // The bar opens on 推荐, index 1, not on the first tab.
        assertEquals(1, a.tabs().currentTab)
        // Only categories are stored, all checked.
        assertEquals(listOf("科技=true", "财经=true", "汽车=true", "体育=true"), stored())
    }

    @Test
    fun storedOrderKeptNewItemsAppendedDroppedOnesRemoved() {
        // The stored list holds a category the server no longer sends, nav_id "9", and an
        // unchecked 科技.
        pref("home_nav_data", """[{"nav_id":"3","name":"汽车","isCheck":true},
            {"nav_id":"9","name":"旧栏目","isCheck":true},{"nav_id":"1","name":"科技","isCheck":false}]""")
        // 汽车 comes first as stored, 旧栏目 is dropped, unchecked 科技 is hidden, and 财经 and 体育, new to
        // the stored list, follow in server order.
        assertEquals(listOf("关注", "推荐", "汽车", "财经", "体育"), startMain().tabTitles())
        // The rewrite keeps unchecked 科技 in its stored place and appends the new categories after
        // it.
        assertEquals(listOf("汽车=true", "科技=false", "财经=true", "体育=true"), stored())
    }

    @Test
    fun editTabsThenHomeRebuildsKeepingTheSelectedTab() {
        val a = startMain()
        val pager = a.findViewById<ViewPager>(R.id.viewPager)
        a.clickTab(4)
        // Tab 4, 汽车, is selected so the test can check that the selection follows it after the
        // rebuild.
        assertEquals(4, pager.currentItem)

        val e = openEdit(a)
        val check = e.findViewById<RecyclerView>(R.id.check_view)
        val more = e.findViewById<RecyclerView>(R.id.uncheck_view)
        val state = e.findViewById<TextView>(R.id.editState)
        assertEquals(listOf("关注", "推荐", "科技", "财经", "汽车", "体育"), names(check))
        assertEquals("编辑", state.text)
        state.performClick()
        assertEquals("完成", state.text)
        // The clear mark shows only on categories, and fixed tab 1 has none.
        assertEquals(View.GONE, check.item(1).findViewById<View>(R.id.theme_item_clear).visibility)
        assertEquals(View.VISIBLE, check.item(2).findViewById<View>(R.id.theme_item_clear).visibility)

        // In edit mode a tap removes the row and moves it to the more list.
        check.item(2).performClick()
        assertEquals(listOf("关注", "推荐", "财经", "汽车", "体育"), names(check))
        assertEquals(listOf("科技"), names(more))
        // A tap in the more list puts the row back at the end, and the empty more list is then
        // hidden.
        more.item(0).performClick()
        assertEquals(listOf("关注", "推荐", "财经", "汽车", "体育", "科技"), names(check))
        assertEquals(View.GONE, e.findViewById<View>(R.id.moreList).visibility)

        // Dragging 汽车 from 3 onto 2 swaps it with 财经.
        drag(check, 3, 2)
        assertEquals(listOf("关注", "推荐", "汽车", "财经", "体育", "科技"), names(check))
        // A drag onto fixed tab 0 is refused and the order stays the same.
        drag(check, 4, 0)
        assertEquals(listOf("关注", "推荐", "汽车", "财经", "体育", "科技"), names(check))

        repeat(2) { e.findViewById<View>(R.id.edit_theme_check_close).performClick() } // closed twice, saved once
        settle("the rebuilt tabs") { a.tabTitles()[2] == "汽车" }
        assertEquals(listOf("关注", "推荐", "汽车", "财经", "体育", "科技"), a.tabTitles())
        // The pager stays on 汽车, which is now index 2.
        assertEquals(2, pager.currentItem)
        assertEquals(listOf("汽车=true", "财经=true", "体育=true", "科技=true"), stored())

        val jump = openEdit(a)
        // Outside edit mode, a tap on a row closes the editor and jumps to that tab, here index 4,
        // 体育.
        jump.findViewById<RecyclerView>(R.id.check_view).item(4).performClick()
        assertTrue(jump.isFinishing)
        settle("the jump to 体育") { pager.currentItem == 4 }
    }

    @Test
    fun leavingSavesWithoutTheFixedTabsAndOneCategoryStays() {
        val a = startMain()
        val e = openEdit(a)
        val check = e.findViewById<RecyclerView>(R.id.check_view)
        e.findViewById<View>(R.id.editState).performClick()
        // Index 2 is tapped three times, removing 科技, 财经 and 汽车 in turn as each row moves up.
        repeat(3) { check.item(2).performClick() }
        assertEquals(listOf("关注", "推荐", "体育"), names(check))
        // Removing the last category is refused with a toast.
        check.item(2).performClick()
        assertEquals("至少保留一个分类", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("关注", "推荐", "体育"), names(check))

        // Finishing the editor saves the list too, not only its close button.
        e.finish()
        // Removed categories stay stored as unchecked, after the checked one and in the order they
        // were removed.
        assertEquals(listOf("体育=true", "科技=false", "财经=false", "汽车=false"), stored())
        settle("the rebuilt tabs") { a.tabTitles() == listOf("关注", "推荐", "体育") }
    }
}
