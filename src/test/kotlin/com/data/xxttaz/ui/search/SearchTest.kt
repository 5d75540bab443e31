/*
 * Tests the search screen: the hot list, a search that pages, the stored history and the cancel
 * button. page() finds, among SearchFragment's child fragments, the RecyclerView whose adapter is
 * the given class; the hot list and the results are separate pages. search() types a word and
 * fires the IME search action, as the keyboard would. clearHistory runs before each test, so
 * history starts empty.
 */
package com.data.xxttaz.ui.search

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.AppTestBase
import com.data.xxttaz.R
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.SEARCH_HISTORY
import com.data.xxttaz.ui.main.MainActivity
import com.data.xxttaz.ui.main.flash.clickText
import com.data.xxttaz.ui.news_detail.NEWS_ID
import com.data.xxttaz.ui.search.history.SearchHistoryAdapter
import com.data.xxttaz.ui.search.result.SearchResultAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SearchTest : AppTestBase() {

    /**
     * Each test must assign this before using edit, history or page.
     */
    private lateinit var activity: SearchActivity
    private val edit get() = activity.findViewById<EditText>(R.id.searchEdit)
    /**
     * Read again on each access, so it always reflects the flex box as it is now.
     */
    private val history get() = texts(activity.findViewById<View>(R.id.history_flex_box))

    private fun page(adapter: Class<*>) = activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single().childFragmentManager.fragments
        .map { it.requireView().findViewById<RecyclerView>(R.id.recyclerView) }.single { adapter.isInstance(it.adapter) }

    @Before
    fun clearHistory() {
        // the app's preferences outlive a test in this class loader
        var stored by Preference(SEARCH_HISTORY, "")
        // Assigning through the delegated property writes the empty string back into the
        // preferences.
        stored = ""
    }

    private fun search(word: String) {
        edit.setText(word)
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun hotListSearchWithLoadMoreHistoryAndCancel() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.homeSearch).performClick()
        // The activity is built from the intent that the homeSearch click started, so it gets the
        // extras the app sent.
        activity = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val hot = page(SearchHistoryAdapter::class.java)
        val hotAdapter = hot.adapter as SearchHistoryAdapter
        // At least two children are needed because child 1 is read below.
        waitFor("the hot list") { hotAdapter.data.isNotEmpty() && hot.childCount > 1 }
        // With history cleared, the 搜索历史 heading must not be shown.
        assertFalse(texts(activity).contains("搜索历史"))
        // Child 1 shows rank "1" and the first hot item's title.
        assertEquals(listOf("1", hotAdapter.data[0].title), texts(hot.getChildAt(1)))
        hot.getChildAt(1).performClick()
        assertEquals(hotAdapter.data[0].newsId, shadowOf(activity).nextStartedActivity.getStringExtra(NEWS_ID))

        // every title holding a "，" matches: 24, 20 a page
        search("，")
        val results = page(SearchResultAdapter::class.java)
        val resultAdapter = results.adapter as SearchResultAdapter
        // The first page holds 20 of the 24 matches.
        waitFor("the first page") { resultAdapter.data.size == 20 && results.isShown }
        // The hot list is hidden while results are shown.
        assertFalse(hot.isShown)
        results.scrollToPosition(resultAdapter.itemCount - 1)
        waitFor("the next page") { resultAdapter.data.size == 24 }
        // back at the top, the new search's first page does not load its next one at once
        results.scrollToPosition(0)
        // Waits until the list can no longer scroll up, which is the top.
        waitFor("the top") { !results.canScrollVertically(-1) }

        // Clearing the box shows the hot list again, and the history now holds the word searched.
        edit.setText("")
        assertTrue(hot.isShown)
        assertEquals(listOf("，"), history)
        // Tapping a history word fills the box and searches again, which brings back the first
        // page of 20.
        clickText(activity.findViewById(R.id.history_flex_box), "，")
        assertEquals("，", edit.text.toString())
        waitFor("the results again") { resultAdapter.data.size == 20 && results.isShown }

        activity.findViewById<View>(R.id.cancel).performClick()
        // The cancel button finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun historyIsNewestFirstWithoutRepeatsAndTheDeleteIconClearsIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
        activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // Searches 芯片, 电池, 芯片, 足球, repeating 芯片.
        for (word in listOf("芯片", "电池", "芯片", "足球")) search(word)
        val stored by Preference(SEARCH_HISTORY, "")
        // The history is stored as a JSON array, newest first. The repeated 芯片 moves forward
        // instead of appearing twice: [足球, 芯片, 电池].
        assertEquals("[\"足球\",\"芯片\",\"电池\"]", stored)

        // Emptying the box brings the history back into view.
        activity.findViewById<View>(R.id.searchClear).performClick()
        assertEquals(listOf("足球", "芯片", "电池"), history)
        activity.findViewById<View>(R.id.history_del).performClick()
        // The delete icon clears the stored value to "" and hides the heading.
        assertEquals("", stored)
        assertFalse(texts(activity).contains("搜索历史"))
    }
}
