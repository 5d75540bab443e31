/*
 * One tab of the comment screen, listing entries for the mode held in isAnswer through
 * MineCommentViewModel. Pull-to-refresh calls getMemAnswer with true and load-more calls it with
 * false. Each uiState update goes to loadListData together with the adapter and refresh layout.
 * Tapping the avatar or name opens member detail, and tapping the link opens news detail.
 */
package com.data.xxttaz.ui.mine_comment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager

import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.response.GetMemAnswerResponseBean
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ui.mem_detail.MemDetailActivity
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

import kotlinx.android.synthetic.main.fragment_mine_comment.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class MineCommentFragment : BaseFragment() {
    // Kept in the arguments, so a fragment the system rebuilds keeps its tab's mode.
    private var isAnswer: Int
        get() = arguments?.getInt("isAnswer") ?: 0
        set(value) { arguments = Bundle().apply { putInt("isAnswer", value) } }

    /**
     * Koin gives each fragment instance its own view model, so the two tabs page independently.
     */
    private val mViewModel: MineCommentViewModel by viewModel()
    private lateinit var mAdapter: MineCommentAdapter
    companion object{
        fun newInstance(isAnswer : Int): MineCommentFragment {
            val fragment = MineCommentFragment()
            fragment.isAnswer = isAnswer
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_mine_comment

    override fun initView() {
        checkNetwork()

        smartRefreshLayout.setOnRefreshListener {
            mViewModel.getMemAnswer(isAnswer,true)
        }

        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        // mAdapter is lateinit, so it must be created before it is assigned here and before any
        // uiState update reaches loadListData.
        initAdapter()
        recyclerView.adapter = mAdapter
    }

    private fun initAdapter() {
        // Tab 1 builds the adapter with true.
        mAdapter = MineCommentAdapter(isAnswer == 1)
        // Only these three ids reach the child click listener. The when below handles each of
        // them.
        mAdapter.addChildClickViewIds(R.id.comment_title,R.id.comment_icon,R.id.comment_link)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as GetMemAnswerResponseBean.ListBean
            when(view.id){
                R.id.comment_icon,R.id.comment_title ->{
                    MemDetailActivity.toActivity(_mActivity,item.mid)
                }
                R.id.comment_link ->{
                    NewsDetailActivity.toActivity(_mActivity,item.newsId)
                }
            }
        }
        // Passing false lets the view model continue from its current page instead of starting
        // over.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getMemAnswer(isAnswer,false)
        }
    }

    override fun initData() {
        // autoRefresh triggers the refresh listener, so the first page loads through the same path
        // as a manual pull.
        smartRefreshLayout.autoRefresh()
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this){
            loadListData(mAdapter, it, smartRefreshLayout)
        }
    }

    override fun getViewModel(): BaseViewModel  = mViewModel
}
