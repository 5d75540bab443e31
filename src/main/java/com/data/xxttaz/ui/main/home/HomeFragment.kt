/*
 * Builds the home screen's tab strip and pager and rebuilds them whenever navigation data arrives.
 * Both the view model's navData and the HOME_NAV_DATA bus event produce the same layout: two fixed
 * tabs followed by one common page for each checked nav item, with a new adapter attached each
 * time. The tab listener records the selected title so that a rebuild from the bus can reselect
 * that tab. HOME_SHOW_PAGE jumps to a given index, and refreshData reloads whichever page is
 * current.
 */
package com.data.xxttaz.ui.main.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.data.xxttaz.R
import com.data.xxttaz.adapter.ViewPagerFragmentAdapter
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.HOME_NAV_DATA
import com.data.xxttaz.data.response.GetNavDataResponseBean
import com.data.xxttaz.ui.main.home.common.HomeCommonFragment
import com.data.xxttaz.ui.main.home.focus.HomeFocusFragment
import com.data.xxttaz.ui.main.home.recommend.HomeRecommendFragment
import com.data.xxttaz.ui.main.home.theme.EditThemeActivity
import com.data.xxttaz.ui.search.SearchActivity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import com.wukangjie.baselib.util.GsonUtils
import kotlinx.android.synthetic.main.fragment_home.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 首页显示指定页面
 */
const val HOME_SHOW_PAGE = "home_show_page"

class HomeFragment : BaseFragment() {

    private val mViewModel: HomeViewModel by viewModel()
    /**
     * The default matches the second fixed tab, so a rebuild that cannot find this title falls
     * back to position 1.
     */
    private var mCurrentTabName = "推荐"

    /**
     * Both lists are assigned only inside the observers, so they must be filled by a nav emission
     * before a tab selection or refreshData reads them.
     */
    lateinit var fragmentList: ArrayList<Fragment>
    lateinit var titleList: ArrayList<String>

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        checkNetwork()
        homeSearch.setOnClickListener {
            SearchActivity.toActivity(_mActivity)
        }
        tabEditIv.setOnClickListener {
            EditThemeActivity.toActivity(_mActivity)
        }
        slidingTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Stores the title rather than the index, because indices shift when the list is
                // rebuilt with a different set of checked items.
                mCurrentTabName = titleList[position]
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    override fun createObserver() {
        mViewModel.navData.observe(this, Observer {
            fragmentList = arrayListOf()
            titleList = arrayListOf()
            titleList.add("关注")
            titleList.add("推荐")
            fragmentList.add(HomeFocusFragment.newInstance())
            fragmentList.add(HomeRecommendFragment.newInstance())
            for (item in it) {
                // Only items whose isCheck is exactly true get a page; false and null are both
                // skipped.
                if (item.isCheck == true) {
                    titleList.add(item.name)
                    fragmentList.add(HomeCommonFragment.newInstance(item.navId))
                }
            }
            //初始化adapter
            val fragmentAdapter = ViewPagerFragmentAdapter(childFragmentManager, fragmentList)
            viewPager.adapter = fragmentAdapter

            slidingTabLayout.setViewPager(viewPager, titleList.toTypedArray())
            // The first load always opens position 1, the fixed second page.
            slidingTabLayout.onPageSelected(1)
            slidingTabLayout.currentTab = 1
            viewPager.currentItem = 1
        })

        //接收目录数据变化
        LiveEventBus.get(HOME_NAV_DATA, String::class.java).observe(this, Observer {
            // The bus carries the nav items as a JSON string, which is parsed back into the same
            // item type that navData delivers.
            val list: ArrayList<GetNavDataResponseBean.GetNavDataResponseBeanItem> = GsonUtils.jsonToBean(
                it,
                object : TypeToken<ArrayList<GetNavDataResponseBean.GetNavDataResponseBeanItem>>() {}.type
            )

            fragmentList = arrayListOf()
            titleList = arrayListOf()
            titleList.add("关注")
            titleList.add("推荐")
            fragmentList.add(HomeFocusFragment.newInstance())
            fragmentList.add(HomeRecommendFragment.newInstance())
            var selectPosition = 1
            for (item in list) {
                if (item.isCheck == true) {
                    // The position is read before the add, so it equals the index the item is
                    // about to take. For example, with checked items A and B and B current,
                    // titleList holds three entries when B is reached, giving 3. If the current
                    // title is no longer checked, the value stays 1.
                    if (item.name == mCurrentTabName) {
                        // 当前标签在标题列表中的位置
                        selectPosition = titleList.size
                    }
                    titleList.add(item.name)
                    fragmentList.add(HomeCommonFragment.newInstance(item.navId))
                }
            }
            //初始化adapter
            val fragmentAdapter = ViewPagerFragmentAdapter(childFragmentManager, fragmentList)
            viewPager.adapter = fragmentAdapter

            slidingTabLayout.setViewPager(viewPager, titleList.toTypedArray())
            // The tab indicator, the tab layout's current tab and the pager are all set to the
            // same index so they stay in step.
            slidingTabLayout.onPageSelected(selectPosition)
            slidingTabLayout.currentTab = (selectPosition)
            viewPager.currentItem = (selectPosition)
        })
        //接收显示指定页面
        LiveEventBus.get(HOME_SHOW_PAGE, Int::class.java).observe(this, Observer {
            // The received index is used as is, with no range check against titleList.
            slidingTabLayout.onPageSelected(it)
            slidingTabLayout.currentTab = (it)
            viewPager.currentItem = (it)
        })
    }

    override fun initData() {
        mViewModel.getNavData()
    }

    override fun getViewModel(): BaseViewModel? {
        return mViewModel
    }

    //刷新数据 切换到某一个fragment刷新某一个页面 首页 切换到了关注或者推荐页
    fun refreshData() {
        // The casts depend on the order built in createObserver: index 0 is the focus page, index
        // 1 is the recommend page, and any higher index is a common page.
        when (slidingTabLayout.currentTab) {
            0 -> {
                (fragmentList[slidingTabLayout.currentTab] as HomeFocusFragment).initData()
            }
            1 -> {
                (fragmentList[slidingTabLayout.currentTab] as HomeRecommendFragment).initData()
            }
            else -> {
                (fragmentList[slidingTabLayout.currentTab] as HomeCommonFragment).initData()
            }
        }
    }
}
