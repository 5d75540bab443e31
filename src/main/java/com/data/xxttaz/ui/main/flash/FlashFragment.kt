/*
 * Shows two news-flash lists as swipeable tabs, each list being a FlashChildFragment whose mode
 * value is passed to newInstance. initView builds the page list and the tab titles side by side,
 * so the order of the two lists must match. The ViewModel is only handed to the base class.
 */
package com.data.xxttaz.ui.main.flash

import androidx.fragment.app.Fragment
import com.data.xxttaz.R
import com.data.xxttaz.adapter.ViewPagerFragmentAdapter
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.ui.main.flash.child.FlashChildFragment
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_flash.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 描述: 快讯
 *
 */
class FlashFragment : BaseFragment() {

    companion object {

        fun newInstance() = FlashFragment()
    }

    private val mViewModel: FlashViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.fragment_flash

    override fun initView() {
        // Index i of fragmentList must pair with titleList[i], so list 0 (mode 0) is the first tab
        // and list 1 (mode 1) the second.
        val fragmentList: MutableList<Fragment> = mutableListOf()
        val titleList: MutableList<String> = mutableListOf()
        titleList.add("最新")
        titleList.add("最热")
        fragmentList.add(FlashChildFragment.newInstance(0))
        fragmentList.add(FlashChildFragment.newInstance(1))

        viewPager.adapter = ViewPagerFragmentAdapter(childFragmentManager, fragmentList)

        // The tab strip is bound after the adapter is set, and then the tab strip and the pager
        // are both moved to page 0 so the highlighted tab matches the first page shown.
        slidingTabLayout.setViewPager(viewPager, titleList.toTypedArray())
        slidingTabLayout.onPageSelected(0)
        slidingTabLayout.currentTab = 0
        viewPager.currentItem = 0
    }

    override fun initData() {

    }

    override fun createObserver() {

    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }
}
