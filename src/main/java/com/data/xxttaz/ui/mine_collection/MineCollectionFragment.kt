/*
 * Shows the member's collected news. Pull-to-refresh calls getMemberCollect(true) and the
 * adapter's load-more calls getMemberCollect(false). The view model publishes results through
 * uiState, and loadListData applies them to the adapter and the refresh layout. initData triggers
 * an automatic refresh so the first load happens on open. Tapping a row opens NewsDetailActivity
 * for its newsId, and NewsBean events on NEWS_BEAN remove rows that are no longer collected.
 */
package com.data.xxttaz.ui.mine_collection

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.NEWS_BEAN
import com.data.xxttaz.data.response.NewsBean
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MineCollectionFragment : BaseFragment() {

    private val mViewModel: MineCollectionViewModel by viewModel()

    /**
     * One adapter instance is shared by initAdapter, the RecyclerView and both observers.
     */
    private val mAdapter= MineCollectAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_mine_collection

    companion object{
        fun newInstance() = MineCollectionFragment()
    }


    override fun initView() {
        checkNetwork()
         requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                .setOnRefreshListener {
                  mViewModel.getMemberCollect(true)
                }
        // Click and load-more listeners are set before the adapter is attached to the
        // RecyclerView.
        initAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager= LinearLayoutManager(_mActivity)
    }

    private fun initAdapter(){
        mAdapter.setOnItemClickListener { _, _, position ->
            NewsDetailActivity.toActivity(_mActivity,mAdapter.getItem(position).newsId)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getMemberCollect(false)
        }
    }

    override fun initData() {
      // autoRefresh fires the refresh listener registered in initView, so initView must have run
      // first.
      requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this, {
            loadListData(mAdapter, it,requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        })
        // Drop entries that were un-collected elsewhere
        LiveEventBus.get(NEWS_BEAN, NewsBean::class.java)
            .observe(this) {
                // Removal goes through the iterator because removing from the list inside a
                // for-each loop would throw ConcurrentModificationException.
                val iterator = mAdapter.data.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    // A row is dropped only when its newsId matches and the event's isCollect is
                    // 0. An event with isCollect 1 leaves the list alone, and every duplicate
                    // matching row is removed.
                    if (next.newsId == it.newsId&&it.isCollect==0) {
                        iterator.remove()
                    }
                }
                // Redraws the whole list, because removed positions are not tracked; it runs even
                // when no row matched.
                mAdapter.notifyDataSetChanged()
            }
    }

}
