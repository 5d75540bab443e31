/*
 * Shows the news list of one channel. newInstance stores the channel id in the fragment arguments,
 * and both pull-to-refresh and load-more ask HomeCommonViewModel for that channel. Every resulting
 * state is handed to loadListData together with the adapter and refresh layout. initView sets the
 * refresh listener and adapter before initData, because autoRefresh there starts the first request
 * through that same listener.
 */
package com.data.xxttaz.ui.main.home.common

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ui.main.home.recommend.HomeRecommendAdapter
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_home_common.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeCommonFragment : BaseFragment() {

    companion object {
        fun newInstance(navId: String) = HomeCommonFragment().apply {
            this.navId = navId
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_common
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
    }

    private val mViewModel: HomeCommonViewModel by viewModel()
    private lateinit var mAdapter: HomeRecommendAdapter
    /**
     * Set only through newInstance, into the arguments, which the system keeps when it rebuilds
     * the fragment; it must be set before initView runs.
     */
    private var navId:String
        get() = requireArguments().getString("navId")!!
        set(value) { arguments = Bundle().apply { putString("navId", value) } }

    override fun initView() {
        checkNetwork()
        smartRefreshLayout.setOnRefreshListener {
            // Passing true resets the cursor, so the list restarts from the first page.
            mViewModel.getNewsNav(navId,true)
        }
        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        initAdapter()
        recyclerView.adapter = mAdapter
        initData()
    }

    private fun initAdapter() {
        mAdapter = HomeRecommendAdapter()
        // Opens the detail screen for the newsId of the tapped item.
        mAdapter.setOnItemClickListener { _, _, position ->
            NewsDetailActivity.toActivity(_mActivity,mAdapter.getItem(position).newsId)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Passing false reuses the cursor from the last page, so the following page is
            // fetched.
            mViewModel.getNewsNav(navId,false)
        }
    }

    override fun initData() {
        // autoRefresh triggers the refresh listener, so this sends the first request; the scroll
        // returns the list to its top.
        smartRefreshLayout.autoRefresh()
        recyclerView.smoothScrollToPosition(0)
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed even if the
        // fragment remains.
        mViewModel.uiState.observe(viewLifecycleOwner){
            loadListData(mAdapter,it,smartRefreshLayout)
        }
    }
}
