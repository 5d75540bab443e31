/*
 * Shows the user's messages as a pull-to-refresh list with load-more paging, backed by
 * MineMessageViewModel. A refresh gesture requests the first page, and scrolling to the end
 * requests the next one. Every posted list state is handed, together with the refresh layout, to
 * loadListData to update the adapter. Tapping a row opens the news detail for that message's
 * newsId.
 */
package com.data.xxttaz.ui.mine_message

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_mine_message.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * @desc：我的消息
 */
class MineMessageFragment : BaseFragment() {
    private val mViewModel : MineMessageViewModel by viewModel()
    private lateinit var mAdapter: MineMessageAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_message
    }

    override fun initView() {
        checkNetwork()
        smartRefreshLayout.setOnRefreshListener { mViewModel.getNewsMsg(true) }
        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        mAdapter = MineMessageAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            NewsDetailActivity.toActivity(_mActivity,mAdapter.getItem(position).newsId)

        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getNewsMsg(false)
        }
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        // Fires the refresh listener set in initView, so the first page is fetched through the
        // same path as a manual pull.
        smartRefreshLayout.autoRefresh()
    }


    override fun getViewModel(): BaseViewModel? {
        return mViewModel
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this, Observer {
            mAdapter.loadListData(it,smartRefreshLayout)
        })
    }

    companion object {
        fun newInstance() = MineMessageFragment()
    }
}
