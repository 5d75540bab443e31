/*
 * Shows the user's comments in two swipeable tabs. Each tab is a MineCommentFragment whose
 * argument, 0 or 1, selects which list it loads. Titles and fragments are added in matching order
 * because the tab layout pairs the title array with the pager's pages by index.
 */
package com.data.xxttaz.ui.mine_comment

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.data.xxttaz.R
import com.data.xxttaz.adapter.ViewPagerFragmentAdapter
import com.data.xxttaz.base.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_mine_comment.*

class MineCommentActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_mine_comment

    companion object{
        fun toActivity(context: Context) {
            val intent = Intent(context, MineCommentActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        setImmerseLayout()

        // The header's back control closes this screen.
        include_header_back.setOnClickListener{ finish() }

        val fragmentList = arrayListOf<Fragment>()
        val titleList = arrayListOf<String>()
        titleList.add("回复我的")
        titleList.add("我发出的")
        // Argument 0 goes with the first title and 1 with the second; swapping either list alone
        // would mislabel the tabs.
        fragmentList.add(MineCommentFragment.newInstance(0))
        fragmentList.add(MineCommentFragment.newInstance(1))
        val fragmentAdapter  = ViewPagerFragmentAdapter(supportFragmentManager,fragmentList)
        viewPager.adapter = fragmentAdapter
        slidingTabLayout.setViewPager(viewPager,titleList.toTypedArray())
        // The tab layout and the pager are both set to index 0, so they start on the same page.
        slidingTabLayout.onPageSelected(0)
        slidingTabLayout.currentTab = 0
        viewPager.currentItem = 0
    }

}
