/*
 * Base for the home-screen tests: clears stored state around each test, reads and writes
 * preferences through the app's Preference, and adds helpers to start MainActivity and reach the
 * home fragment's tabs, pages and list rows. settle wraps AppTestBase's waitFor so that every poll
 * first moves the main looper on by 50 ms. The other helpers wait through it, so a test reads a
 * view only after its pending work has run. The fixed 360x640 dp configuration keeps layouts, and
 * with them the tests' touch coordinates, the same from run to run.
 */
package com.data.xxttaz.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.data.xxttaz.AppTestBase
import com.data.xxttaz.R
import com.data.xxttaz.data.Preference
import com.data.xxttaz.ui.main.MainActivity
import com.data.xxttaz.ui.main.home.HomeFragment
import com.flyco.tablayout.SlidingTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Each test starts and ends with no member and no stored tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class HomeTestBase : AppTestBase() {

    /**
     * Runs both before and after, so a failing test cannot leave a member or a tab list behind for
     * the next one.
     */
    @Before
    @After
    fun clean() = listOf("mid", "home_nav_data").forEach { Preference().remove(it) }

    /** Through the app's own Preference, whose file stays open across tests. */
    fun pref(key: String, value: String? = null): String {
        // A delegated local: each read of v goes to Preference, so the value returned is what the
        // file holds after any write, with "" for a missing key.
        var v by Preference(key, "")
        // A null value means read only; any other value, "" included, is written first.
        if (value != null) v = value
        return v
    }

    /** Waits with the looper's clock moving, so delayed work runs too. */
    fun settle(what: String, done: () -> Boolean) = waitFor(what) {
        // Moving the clock 50 ms per poll lets postDelayed work and animations progress, which a
        // plain idle would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    fun startMain(): MainActivity {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // More than two tabs means the server's categories have been added after the two fixed
        // ones.
        settle("the nav tabs") { a.tabs().tabCount > 2 }
        return a
    }

    /** The page's refresh layout is at rest, so no refresh of it is in flight. */
    fun MainActivity.idle(page: Int) = settle("page $page at rest") {
        // A page without a view yields null, which is not None, so the wait keeps polling instead
        // of passing.
        home().fragmentList[page].view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.state == RefreshState.None
    }

    /** Once the page's start-up load has landed, swipes away until the page's view goes, then back. */
    fun revisit(a: MainActivity, page: Int) {
        drainReplies()
        a.idle(page)
        val pager = a.findViewById<ViewPager>(R.id.viewPager)
        // Jumps away without animation, and the wait below confirms that the page's view was
        // destroyed before the pager comes back.
        pager.setCurrentItem(5, false)
        settle("page $page left") { a.home().fragmentList[page].view == null }
        pager.setCurrentItem(page, false)
    }

    /** The laid-out row at position, once the list has been (re)bound. */
    fun RecyclerView.item(position: Int): View {
        // A row has a holder only after a layout pass, so this polls instead of reading once.
        settle("row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun MainActivity.home() = supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
    fun MainActivity.tabs(): SlidingTabLayout = findViewById(R.id.slidingTabLayout)
    fun MainActivity.tabTitles() = (0 until tabs().tabCount).map { tabs().getTitleView(it).text.toString() }
    /**
     * The click goes to the title's parent, the tab view that holds the title.
     */
    fun MainActivity.clickTab(i: Int) = (tabs().getTitleView(i).parent as View).performClick()
    fun MainActivity.page(i: Int) = home().fragmentList[i].requireView()

    fun View.touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are both now, which is enough for single dispatched events, and
        // the event is recycled once dispatched.
        MotionEvent.obtain(now, now, action, x, y, 0).also { dispatchTouchEvent(it) }.recycle()
    }
}
