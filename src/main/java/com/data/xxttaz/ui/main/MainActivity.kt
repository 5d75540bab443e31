/*
 * Hosts the four bottom-tab screens in one container and switches between them when BottomView
 * tabs are tapped. initView first fills mFragments in one of two ways. It either creates the four
 * fragments and loads them as roots or, after recreation, looks up the instances the fragment
 * manager already holds. The tab listener then indexes mFragments by tab position to show one
 * fragment and hide the previous one. A VIEW intent delivered to the running activity can open an
 * article, and initData asks MainViewModel to refresh member data.
 */
package com.data.xxttaz.ui.main

import android.content.Intent
import android.text.TextUtils
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.ui.main.discover.DiscoverFragment
import com.data.xxttaz.ui.main.flash.FlashFragment
import com.data.xxttaz.ui.main.home.HomeFragment
import com.data.xxttaz.ui.main.mine.MineFragment
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.data.xxttaz.view.BottomView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_main.*
import me.yokeyword.fragmentation.ISupportFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity() {
    companion object {
        /**
         * These are the tab positions reported by bottomBar, and they double as indexes into
         * mFragments and into the title and icon arrays.
         */
        private const val BOTTOM_TAB_FIRST = 0
        private const val BOTTOM_TAB_SECOND = 1
        private const val BOTTOM_TAB_THIRD = 2
        private const val BOTTOM_TAB_FOURTH = 3
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Fragment数组，用于保存四个Fragment对象
     */
    private val mFragments: Array<BaseFragment?> = arrayOfNulls(5)
    private val mViewModel by viewModel<MainViewModel>()

    override fun initView() {
        setImmerseLayout()
        // A found HomeFragment means the activity is being rebuilt with its fragments restored, so
        // the existing instances are reused instead of loading new ones.
        val fragment = findFragment(HomeFragment::class.java)
        if (fragment == null) {
            mFragments[BOTTOM_TAB_FIRST] = HomeFragment.newInstance()
            mFragments[BOTTOM_TAB_SECOND] = FlashFragment.newInstance()
            mFragments[BOTTOM_TAB_THIRD] = DiscoverFragment.newInstance()
            mFragments[BOTTOM_TAB_FOURTH] = MineFragment.newInstance()
            // Adds all four to content_frame with the first one shown and the rest hidden.
            loadMultipleRootFragment(
                R.id.content_frame, BOTTOM_TAB_FIRST,
                mFragments[BOTTOM_TAB_FIRST] as ISupportFragment,
                mFragments[BOTTOM_TAB_SECOND] as ISupportFragment,
                mFragments[BOTTOM_TAB_THIRD] as ISupportFragment,
                mFragments[BOTTOM_TAB_FOURTH] as ISupportFragment
            )
        } else {
            //被回收后的重建
            mFragments[BOTTOM_TAB_FIRST] = fragment
            // These lookups assume all four were restored together; a null slot would fail the
            // ISupportFragment cast when its tab is selected.
            mFragments[BOTTOM_TAB_SECOND] = findFragment(FlashFragment::class.java)
            mFragments[BOTTOM_TAB_THIRD] = findFragment(DiscoverFragment::class.java)
            mFragments[BOTTOM_TAB_FOURTH] = findFragment(MineFragment::class.java)
        }

        addClickChangeImage()

        bottomBar.setBottomClickListener(object : BottomView.OnBottomClickListener {
            override fun onItemSelected(position: Int, prePosition: Int) {
                // Selecting tab 3 after tab 0 shows mFragments[3] and hides mFragments[0].
                showHideFragment(
                    mFragments[position] as ISupportFragment,
                    mFragments[prePosition] as ISupportFragment
                )
                if (position == BOTTOM_TAB_FOURTH) {
                    // The fourth tab draws under a transparent status bar with dark icons instead
                    // of fitting system windows; switching to any other tab calls setImmerseLayout
                    // again.
                    ImmersionBar.with(mFragments[position] as Fragment)
                        .statusBarColor(R.color.transparent).statusBarDarkFont(true)
                        .autoNavigationBarDarkModeEnable(true, 0.2f)
                        .fitsSystemWindows(false).navigationBarWithKitkatEnable(false)
                        .navigationBarWithEMUI3Enable(false).keyboardEnable(true)
                        .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                        .init()
                } else {
                    setImmerseLayout()
                }
            }

            override fun onItemUnselected(position: Int) {

            }

            override fun onItemReselected(position: Int) {
                // Slot 0 always holds a HomeFragment, whichever branch filled it, so this cast
                // holds.
                if (position == BOTTOM_TAB_FIRST) {
                    (mFragments[BOTTOM_TAB_FIRST] as HomeFragment).refreshData()
                }
            }
        })
        // Called last, after the titles, icons, starting position and listener are set.
        bottomBar.init()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val action = intent?.action
        if (Intent.ACTION_VIEW == action) {
            val uri = intent?.data
            if (uri != null) {
                // A missing parameter becomes the text "null" through toString, so the isEmpty
                // check only catches an empty value, and a missing type matches no branch. For a
                // link with type=article and id=42, NewsDetailActivity opens with "42".
                val type = uri.getQueryParameter("type").toString()
                val typeId = uri.getQueryParameter("id").toString()
                if (!TextUtils.isEmpty(type)) {
                    when (type) {
                        "article" -> {
                            NewsDetailActivity.toActivity(this, typeId)
                        }
                    }
                }
            }
        }
    }

    private fun addClickChangeImage() {
        // The titles and both icon arrays are index-aligned with the tab constants; the first
        // array holds the unselected icons and the second the selected ones.
        val title = arrayOf("首页", "快讯", "发现", "我的")
        bottomBar.setTitle(title)
        val normalImg = intArrayOf(
            R.drawable.tab_home_nor,
            R.drawable.tab_flash_nor,
            R.drawable.tab_discover_nor,
            R.drawable.tab_mine_nor
        )
        val selectImg = intArrayOf(
            R.drawable.tab_home_sel,
            R.drawable.tab_flash_sel,
            R.drawable.tab_discover_sel,
            R.drawable.tab_mine_sel
        )
        bottomBar.setDrawableIds(normalImg, selectImg)
        bottomBar.setCurPosition(BOTTOM_TAB_FIRST)
    }

    override fun initData() {
        // Does nothing in MainViewModel unless a member id is stored.
        mViewModel.getMemData()
    }
}
