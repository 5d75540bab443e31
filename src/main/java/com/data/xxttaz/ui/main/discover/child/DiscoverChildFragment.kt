/*
 * Shows one ranked news list for the type string stored in the arguments. initView wires the
 * pull-to-refresh listener and the adapter. initData then starts a refresh, which calls the view
 * model. The view model posts a ListDataUiState to uiState, and the observer hands it to the
 * adapter. The observer reads mAdapter, so initView must have run before any state arrives.
 */
package com.data.xxttaz.ui.main.discover.child

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.response.GetNewsListResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DiscoverChildFragment: BaseFragment() {
    companion object{
        /**
         * The type is set only here, into the arguments, which the system keeps when it rebuilds
         * the fragment; a fragment built any other way has none, and the first refresh throws.
         */
        fun newInstance(type: String): DiscoverChildFragment{
            return DiscoverChildFragment().apply {
                this.type = type
            }
        }
    }
    override fun getLayoutId() = R.layout.fragment_discover_child

    private var type: String
        get() = requireArguments().getString("type")!!
        set(value) { arguments = Bundle().apply { putString("type", value) } }
    private val mViewModel: DiscoverChildViewModel by viewModel()

    private lateinit var mAdapter: DiscoverChildAdapter

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object: OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Every fetch goes through here and is always flagged as a refresh, so new data
                // replaces the list rather than appending to it.
                mViewModel.getNewsList(true, type)
            }
        })
        mAdapter = DiscoverChildAdapter()

        // The clicked row's item supplies the newsId that the detail screen opens with.
        mAdapter.setOnItemClickListener { _, _, position ->
            NewsDetailActivity.toActivity(_mActivity, mAdapter.getItem(position).newsId)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun initData() {
        // autoRefresh plays the refresh animation and fires the listener above. The first load
        // therefore takes the same path as a manual pull.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this, object: Observer<ListDataUiState<GetNewsListResponseBean.ListBean>>{
            override fun onChanged(t: ListDataUiState<GetNewsListResponseBean.ListBean>) {
                // The same refresh layout is passed in so that loadListData can end its refreshing
                // state.
                mAdapter.loadListData(t, requireView().findViewById(R.id.smartRefreshLayout))
                // Load-more is closed after every state, because the view model only ever requests
                // the first page.
                mAdapter.loadMoreModule.loadMoreEnd(true)
            }
        })
    }
}
