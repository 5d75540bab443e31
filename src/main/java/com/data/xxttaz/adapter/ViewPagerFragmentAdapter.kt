/*
 * Feeds a ViewPager from a fixed list of fragments and gives each fragment instance an item id
 * that lasts for the whole process, so the FragmentManager tag the pager builds from that id never
 * points to a different fragment. getItemId looks up the id in the shared weak map, or assigns a
 * new one. getItemPosition keeps listed fragments where they are and drops all others when
 * notifyDataSetChanged runs. On its first call only, startUpdate removes from the FragmentManager
 * the fragments whose ids belong to instances outside this adapter's list. All adapters share the
 * map and the counter, so ids only grow as tab lists are rebuilt.
 */
package com.data.xxttaz.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import java.util.WeakHashMap

/**
 * Pager over a fixed list of fragments. BEHAVIOR_SET_USER_VISIBLE_HINT keeps setUserVisibleHint
 * calls coming, which the fragments' lazy init relies on.
 */
@Suppress("DEPRECATION")
class ViewPagerFragmentAdapter(private val fm: FragmentManager, private val list: List<Fragment>) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

    companion object {
        // One id per fragment instance for the life of the process. The pager tags each fragment
        // with its id, so a rebuilt tab list (a new adapter with new fragments on the same
        // FragmentManager) never picks up the fragment an older adapter left under that tag.
        private val itemIds = WeakHashMap<Fragment, Long>()
        /**
         * The next id to hand out. It only ever increases, so an id that belonged to a
         * garbage-collected fragment is never given out again.
         */
        private var nextItemId = 0L
    }

    /**
     * Set on the first startUpdate, so the stale sweep runs once per adapter.
     */
    private var isStaleRemoved = false

    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount(): Int = list.size

    override fun getItemId(position: Int): Long =
        itemIds.getOrPut(list[position]) { nextItemId++ }

    /**
     * A fragment keeps its place in the list; one that is no longer in it is dropped.
     */
    override fun getItemPosition(`object`: Any): Int {
        // Fragment.equals is identity, so only the same instance keeps its place; an equal-looking
        // new fragment counts as gone.
        val index = list.indexOf(`object`)
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }

    /**
     * Before its first pages are added, removes the pages an earlier adapter left on this pager:
     * the old adapter only detaches them, so they would stay in the FragmentManager and keep
     * receiving events without a view.
     */
    override fun startUpdate(container: ViewGroup) {
        super.startUpdate(container)
        if (isStaleRemoved) return
        isStaleRemoved = true
        // The tag FragmentPagerAdapter gives its pages: "android:switcher:<pager id>:<item id>".
        val tagPrefix = "android:switcher:${container.id}:"
        // Looks up the ids of fragments held by other adapters under this pager's tag prefix; an
        // id with no fragment in the FragmentManager maps to null and is skipped. Example: an old
        // list with ids 0 to 2, a new list with ids 3 to 5 and pager id 7 give the tags
        // android:switcher:7:0 to android:switcher:7:2.
        val stale = itemIds.filterKeys { !list.contains(it) }.values
            .mapNotNull { fm.findFragmentByTag(tagPrefix + it) }
        if (stale.isNotEmpty()) {
            val transaction = fm.beginTransaction()
            stale.forEach { transaction.remove(it) }
            // Committed synchronously, so the stale fragments are gone before instantiateItem
            // starts adding this adapter's pages.
            transaction.commitNowAllowingStateLoss()
        }
    }
}
