/*
 * Shows a sideways grid of authors above a three-page tabbed pager. initView builds both, along
 * with their click targets; initData shows the loading view and asks DiscoverViewModel for
 * members; createObserver pours each posted list state into the author adapter. createObserver
 * dereferences mAdapter, which is only assigned in initView, so the observer must be registered
 * after initView has run.
 */
package com.data.xxttaz.ui.main.discover

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.data.xxttaz.R
import com.data.xxttaz.adapter.ViewPagerFragmentAdapter
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ui.all_author.AllAuthorActivity
import com.data.xxttaz.ui.main.discover.child.DiscoverChildFragment
import com.data.xxttaz.ui.mem_detail.MemDetailActivity
import com.flyco.tablayout.SlidingTabLayout
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DiscoverFragment :BaseFragment(){
    companion object{
        fun newInstance():DiscoverFragment{
            return DiscoverFragment()
        }
    }

    private val mViewModel:DiscoverViewModel by viewModel()
    private lateinit var mAdapter: DiscoverAuthorAdapter

    override fun getLayoutId(): Int=R.layout.fragment_discover

    override fun initView() {
        checkNetwork()

        // Two rows that scroll horizontally, so authors are laid out left to right in pairs.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = StaggeredGridLayoutManager(2,RecyclerView.HORIZONTAL)

//         创建Fragment适配器
        val fragments: ArrayList<Fragment>  = arrayListOf()
        val titleList = arrayListOf<String>()
        titleList.add("日榜")
        titleList.add("周榜")
        titleList.add("月榜")
        // The arguments "1", "2" and "3" line up by index with the three titles above, which
        // SlidingTabLayout pairs with pages in the same order.
        fragments.add(DiscoverChildFragment.newInstance("1"))
        fragments.add(DiscoverChildFragment.newInstance("2"))
        fragments.add(DiscoverChildFragment.newInstance("3"))

        val fragmentAdapter = ViewPagerFragmentAdapter(childFragmentManager, fragments)


        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = fragmentAdapter
        // With only three pages, a limit of 3 keeps every page alive while swiping instead of
        // rebuilding distant ones.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3

        requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(requireView().findViewById<ViewPager>(R.id.viewPager),titleList.toTypedArray())


        //设置默认选中第二个页面
        requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).onPageSelected(1)
        requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).currentTab=1
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1


        mAdapter = DiscoverAuthorAdapter()
        // The clicked position is looked up in the adapter's current data to get that member's mid
        // for the detail screen.
        mAdapter.setOnItemClickListener { quickAdapter, itemView, position ->

            MemDetailActivity.toActivity(_mActivity, mAdapter.getItem(position).mid)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        requireView().findViewById<LinearLayout>(R.id.authorMoreLl).setOnClickListener {

            AllAuthorActivity.toActivity(_mActivity)
        }

    }

    override fun initData() {
        // The loading view stays until the observer fires, which happens on both success and
        // failure because the view model posts a state in each case.
        showLoadingView()
        mViewModel.getMemberList()
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        mViewModel.uiState.observe(this, Observer {
            mAdapter.loadListData(it)
            showContentView()
            // Only page 1 is ever fetched, so load-more is ended at once and its footer hidden.
            mAdapter.loadMoreModule.loadMoreEnd(true)
        })
    }
}
