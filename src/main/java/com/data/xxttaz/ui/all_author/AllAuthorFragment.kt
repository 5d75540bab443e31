/*
 * Shows a pull-to-refresh, paged list of members and lets a logged-in user follow or unfollow one.
 * Refresh and load-more both call AllAuthorViewModel.getMemberList, and each uiState it posts is
 * handed to loadListData with the adapter and refresh layout. A follow tap stores the tapped row
 * in item before asking the view model to save, so when focusState reports success the observer
 * flips that same row in place. Follow changes posted on the MEM_BEAN bus are copied into the
 * matching row as well.
 */
package com.data.xxttaz.ui.all_author

import androidx.recyclerview.widget.LinearLayoutManager
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.MEM_BEAN
import com.data.xxttaz.data.response.GetMemberListResponseBean
import com.data.xxttaz.data.response.MemBean
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ui.mem_detail.MemDetailActivity
import com.data.xxttaz.util.LoginUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_all_author.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 全部作者
 */
class AllAuthorFragment : BaseFragment() {

    // 用于关注
    private lateinit var item: GetMemberListResponseBean.ListBean
    private val mViewModel: AllAuthorViewModel by viewModel()
    private lateinit var mAdapter: AllAuthorAdapter


    override fun getLayoutId(): Int {
        return R.layout.fragment_all_author
    }

    override fun initView() {
        checkNetwork()
        // Passing true resets paging, so a pull always reloads from the first page.
        smartRefreshLayout.setOnRefreshListener {
            mViewModel.getMemberList(true)
        }

        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        initAdapter()
    }

    private fun initAdapter() {
        mAdapter = AllAuthorAdapter()
        // Registering author_focus is what routes taps on that view to the child click listener
        // instead of the item click listener.
        mAdapter.addChildClickViewIds(R.id.author_focus)
        mAdapter.setOnItemClickListener { _, _, pos ->
            MemDetailActivity.toActivity(
                _mActivity,
                mAdapter.getItem(pos).mid
            )
        }
        mAdapter.setOnItemChildClickListener { _, _, pos ->
            if (LoginUtils.isLogin(_mActivity)) {
                // Each tap overwrites item, so the focusState observer flips the row from the most
                // recent tap.
                item = mAdapter.getItem(pos)
                mViewModel.saveFollowMem(item.mid, item.isFollow == 1)
            }
        }
        // Passing false keeps the page counter, so the next page is requested.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getMemberList(false)
        }
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        // Starting the refresh programmatically fires the refresh listener, so the first page
        // loads without a separate request here.
        smartRefreshLayout.autoRefresh()
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this,{
            loadListData(mAdapter, it, smartRefreshLayout)
        })

        mViewModel.focusState.observe(this, {
            // This runs only after a successful save, and a save is only started once item is
            // assigned, so the lateinit is set here. null marks a result already shown, which a
            // re-created view receives again.
            it ?: return@observe
            item.isFollow = if (item.isFollow == 1) 0 else 1
            mAdapter.notifyDataSetChanged()
            mViewModel.focusState.value = null
        })

        // For example, a MemBean with a matching mid and isFollow 0 sets that row to 0. Only the
        // first row with that mid is changed before the loop stops.
        LiveEventBus.get(MEM_BEAN, MemBean::class.java).observe(this, {
            for (datum in mAdapter.data) {
                if (datum.mid == it.mid) {
                    datum.isFollow = it.isFollow
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }
        })
    }


    companion object {
        fun newInstance(): AllAuthorFragment {
            return AllAuthorFragment()
        }
    }
}
