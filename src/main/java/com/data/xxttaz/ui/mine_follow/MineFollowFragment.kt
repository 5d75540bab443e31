/*
 * Lists the members the user follows, with pull-to-refresh and load-more through
 * MineFollowViewModel, and hands each list state to loadListData. Tapping a row opens that
 * member's detail screen. Tapping its follow button, when logged in, sends saveFollowMem, and the
 * focusState result flips that row's flag. MEM_BEAN events posted elsewhere update the matching
 * row's follow flag. initView sets up the listeners and the adapter before initData starts the
 * first refresh.
 */
package com.data.xxttaz.ui.mine_follow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.MEM_BEAN
import com.data.xxttaz.data.response.GetMemberFollowResponseBean
import com.data.xxttaz.data.response.MemBean
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ext.shortToast
import com.data.xxttaz.ui.mem_detail.MemDetailActivity
import com.data.xxttaz.util.LoginUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class MineFollowFragment :BaseFragment(){

    //创建一个viewModel
    private val mViewModel: MineFollowViewModel by viewModel()
    //创建一个Adapter
    private val mAdapter = MineFollowAdapter()

    /**
     * This is assigned only when a logged-in user taps a follow button. The focusState observer
     * reads it, so a result must not arrive before any tap.
     */
    private lateinit var item : GetMemberFollowResponseBean.ListBean

    companion object{
        fun newInstance() : MineFollowFragment {
            return MineFollowFragment()
        }
    }

    override fun getLayoutId() : Int = R.layout.fragment_mine_follow

    override fun initView() {
        checkNetwork()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mViewModel.getMemberFollow(true)
        }
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(_mActivity)
        initAdapter()
        mRecyclerView.adapter = mAdapter
    }

    private fun initAdapter(){
        mAdapter.addChildClickViewIds(R.id.follow_focus)
        mAdapter.setOnItemChildClickListener { _, _, position ->
            if (LoginUtils.isLogin(_mActivity)){
                item = mAdapter.getItem(position)
                mViewModel.saveFollowMem(item.mid,item.focus)
            }
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getMemberFollow(false)
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            MemDetailActivity.toActivity(_mActivity,mAdapter.getItem(position).mid)
        }
    }

    override fun initData() {
        // autoRefresh fires the refresh listener set in initView, so the first page loads through
        // getMemberFollow(true).
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        mViewModel.uiState.observe(this){
            loadListData(mAdapter,it,requireView().findViewById(R.id.smartRefreshLayout))
        }
        mViewModel.focusState.observe(this){
            // Flips the cached flag locally instead of reloading; the emitted Boolean only picks
            // the toast text. null marks a result already shown, which a re-created view receives again.
            it ?: return@observe
            item.focus = !item.focus
            if (it){
                shortToast("关注成功",_mActivity)
            } else {
                shortToast("取消关注",_mActivity)
            }
            mAdapter.notifyDataSetChanged()
            mViewModel.focusState.value = null
        }
        //加关注之类的数据变化,供界面的观察者观察
        LiveEventBus.get(MEM_BEAN, MemBean::class.java).observe(this) {
            // This scans in list order for the first row whose mid matches the event. isFollow
            // equal to 1 marks the row followed, and any other value marks it not followed. break
            // stops after the first match, so duplicate rows later in the list are not updated.
            for (datum in mAdapter.data){
                if (datum.mid == it.mid){
                    datum.focus = it.isFollow == 1
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }
    }


}
