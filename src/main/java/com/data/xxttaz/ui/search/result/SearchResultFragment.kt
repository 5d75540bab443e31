/*
 * Shows the results of a keyword search. searchNews stores the keywords, shows loading and asks
 * the view model for the first page, while the adapter's load-more listener requests later pages
 * with the same stored keywords. Every uiState emission goes to loadListData and then the content
 * view is shown.
 */
package com.data.xxttaz.ui.search.result

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchResultFragment: BaseFragment() {

    companion object {
        fun newInstance(): SearchResultFragment {
            return SearchResultFragment()
        }
    }
    private lateinit var mAdapter: SearchResultAdapter
    private val mViewModel: SearchResultViewModel by viewModel()
    override fun getLayoutId() = R.layout.fragment_search_result

    /**
     * Load-more requests reuse these keywords, so they must hold the last searched text; empty
     * until searchNews runs.
     */
    private var keywords = ""

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager= LinearLayoutManager(_mActivity)
        initAdapter()
    }

    override fun initData() {
    }

    fun searchNews(keywords: String) {
        this.keywords = keywords
        showLoadingView()
        mViewModel.searchNews(true, keywords)
    }

    private fun initAdapter() {
        mAdapter = SearchResultAdapter()
        // A tap opens the detail screen for that row's newsId.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            NewsDetailActivity.toActivity(_mActivity, mAdapter.getItem(position).newsId)
        }

        mAdapter.loadMoreModule.setOnLoadMoreListener{
            mViewModel.searchNews(false, keywords)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .adapter=mAdapter
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        // Failures also arrive here, carrying an empty list with hasMore false.
        mViewModel.uiState.observe(this, Observer {
            mAdapter.loadListData(it)
            showContentView()
        })
    }
}
