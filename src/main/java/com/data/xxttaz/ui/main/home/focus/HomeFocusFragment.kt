/*
 * Shows a feed of followed news with pull-to-refresh and load-more paging. When the view model
 * reports a nonzero count, it empties the feed and shows an empty view with a horizontal list of
 * authors to follow. Click handlers save the clicked entry in bean or item and send like or follow
 * requests to the view model. The LiveData observers then flip flags on that same saved entry, so
 * the one clicked last is the one changed. Event-bus messages from other screens sync like and
 * follow flags, a login-state message refreshes the feed, and sharing sends a WeChat web-page
 * message from a background thread.
 */
package com.data.xxttaz.ui.main.home.focus

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.MEM_BEAN
import com.data.xxttaz.data.NEWS_BEAN
import com.data.xxttaz.data.response.GetNewsFollowResponseBean
import com.data.xxttaz.data.response.MemBean
import com.data.xxttaz.data.response.NewsBean
import com.data.xxttaz.ui.mem_detail.MemDetailActivity
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.data.xxttaz.util.BitmapUtils
import com.data.xxttaz.util.LoginUtils
import com.data.xxttaz.util.WeChatUtils
import com.data.xxttaz.view.ShareView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFocusFragment : BaseFragment() {
    /**
     * Koin supplies the view model, and getViewModel hands the same instance to the base class.
     */
    private val mViewModel: HomeFocusViewModel by viewModel()

    companion object {
        fun newInstance() = HomeFocusFragment()
    }

    /**
     * Holds the feed entry from the last like or share click; the isLike observer and the share
     * callbacks read it, so a click must set it first.
     */
    private lateinit var bean: GetNewsFollowResponseBean.ListBean

    /**
     * Holds the author entry from the last follow click, which the focusState observer changes.
     */
    private lateinit var item: GetNewsFollowResponseBean.ListBean

    /**
     * Only getEmptyView creates this, which is why the MEM_BEAN observer checks isInitialized
     * before touching it.
     */
    lateinit var emptyAdapter: FocusEmptyAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_focus, container, false)
    }

    private lateinit var mAdapter: HomeFocusAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_focus
    }

    override fun initView() {
        checkNetwork()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshListener {
                // true asks for a fresh first page; load-more passes false so results are appended
                // instead.
                mViewModel.getNewsFollow(true)
            }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            // mAdapter is lateinit, so initAdapter has to run before the adapter is assigned.
            initAdapter()
            adapter = mAdapter
        }
    }

    private fun initAdapter() {
        mAdapter =
            HomeFocusAdapter().apply {
                // Only these two child views reach the child click listener below.
                addChildClickViewIds(R.id.focus_like, R.id.focus_share)
                setOnItemClickListener { _, _, position ->
                    NewsDetailActivity.toActivity(
                        _mActivity,
                        mAdapter.getItem(position).newsId
                    )
                }
                setOnItemChildClickListener { _, view, position ->
                    bean = mAdapter.getItem(position)
                    when (view.id) {
                        R.id.focus_like -> {
                            // Sends the current isLike; the local flip and count change happen
                            // only when the isLike LiveData reports true.
                            mViewModel.saveAgreeNews(bean.newsId, bean.isLike)
                        }
                        R.id.focus_share -> {
                            shareNews()
                        }
                    }
                }
                loadMoreModule.setOnLoadMoreListener {
                    mViewModel.getNewsFollow(false)
                }
            }
    }

    private fun getEmptyView(): View {
        // Each call inflates a new view and replaces emptyAdapter, so any follow flags changed in
        // the earlier author list are dropped.
        val view = LayoutInflater.from(_mActivity).inflate(R.layout.home_focus_empty, null)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false)
            initEmptyAdapter()
            adapter = emptyAdapter
        }
        return view
    }

    private fun initEmptyAdapter() {
        emptyAdapter = FocusEmptyAdapter().apply {
            addChildClickViewIds(R.id.focus_follow)
            setOnItemChildClickListener { _, _, position ->
                if (LoginUtils.isLogin(_mActivity)) {
                    item = emptyAdapter.getItem(position)
                    // Passes whether the author is followed now (isFollow == 1); the focusState
                    // observer flips the flag after a success.
                    mViewModel.saveFollowMem(item.mid, item.isFollow == 1)
                }
            }
            setOnItemClickListener { _, _, position ->
                MemDetailActivity.toActivity(_mActivity, emptyAdapter.getItem(position).mid)
            }
        }
    }

    override fun initData() {
        // autoRefresh runs the refresh listener, so the first load also goes through
        // getNewsFollow(true).
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .smoothScrollToPosition(0)
    }

    override fun getViewModel(): BaseViewModel? {
        return mViewModel
    }

    override fun createObserver() {
        mViewModel.uiState.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            // With a nonzero count, the feed is cleared, the empty view is shown, and the list
            // goes to the authors' adapter instead; with count 0 the list fills the feed.
            if (it.count != 0) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .finishRefresh()
                mAdapter.setEmptyView(getEmptyView())
                mAdapter.setList(null)
                emptyAdapter.setList(it.list)
            } else {
                // A refresh replaces the feed and stops the refresh spinner; a later page is
                // appended.
                if (it.isRefresh) {
                    mAdapter.setList(it.list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .finishRefresh()
                } else {
                    mAdapter.addData(it.list)
                }
                // A blank cursor means there is no next page, so loadMoreEnd stops paging;
                // otherwise loadMoreComplete allows the next load-more.
                if (it.cursor.isBlank()) {
                    mAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
            }
        })

        mViewModel.focusState.observe(viewLifecycleOwner, Observer {
            // This toggles the entry stored in item by the last follow click, so it assumes that
            // click happened in this fragment. A 1 becomes 0 and anything else becomes 1. A failed
            // request (false) leaves it, and null marks a result already shown, so a rebuilt view
            // does not toggle it again.
            if (it != true) return@Observer
            item.isFollow = if (item.isFollow == 1) 0 else 1
            emptyAdapter.notifyDataSetChanged()
            mViewModel.focusState.value = null
        })

        mViewModel.isLike.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Flips 0 and 1 and moves the count with it. For example, isLike 0 with goodpost
                // "5" becomes 1 and "6", and isLike 1 with "6" becomes 0 and "5".
                bean.isLike = (bean.isLike + 1) % 2
                bean.goodpost =
                    ((if (bean.isLike == 1) bean.goodpost.toInt() + 1
                    else bean.goodpost.toInt() - 1).toString())
                mAdapter.notifyDataSetChanged()
                // Shown once: a rebuilt view gets false and does not flip it again.
                mViewModel.isLike.value = false
            }
        })

        // Any login-state message, true or false, starts a refresh; it is bound to the fragment's
        // lifecycle rather than the view's.
        LiveEventBus.get("login_state", Boolean::class.java).observe(this, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                ?.autoRefresh()
        })

        LiveEventBus.get(MEM_BEAN, MemBean::class.java).observe(this, Observer {
            // Only the first entry with a matching mid is updated, then the observer returns. The
            // authors' list exists only once the feed has shown its empty view.
            if (!::emptyAdapter.isInitialized) return@Observer
            emptyAdapter.data.forEach { item ->
                if (item.mid == it.mid) {
                    item.isFollow = it.isFollow
                    emptyAdapter.notifyDataSetChanged()
                    return@Observer
                }
            }
        })

        LiveEventBus.get(NEWS_BEAN, NewsBean::class.java).observe(this, Observer {
            // Works like the MEM_BEAN observer on the feed, but it copies only isLike, so goodpost
            // keeps its old value.
            mAdapter.data.forEach { item ->
                if (item.newsId == it.newsId) {
                    item.isLike = it.isLike
                    mAdapter.notifyDataSetChanged()
                    return@Observer
                }
            }
        })
    }

    private fun shareNews() {
        // The share sheet is anchored on the feed list with the collection option hidden, and the
        // web, copy and save callbacks do nothing.
        ShareView.getInstance()
            .inActivity(_mActivity)
            .locationView(requireView().findViewById(R.id.recyclerView))
            .setShowCollection(false)
            .setShareListener(object :
                ShareView.ShareListener {
                override fun onWebClickListener() {
                }

                override fun onShareWeChatListener() {
                    // Modes 0, 1 and 2 go with the chat, timeline and favorite callbacks and are
                    // passed on to WeChatUtils unchanged.
                    share(0, bean)
                }

                override fun onShareTimeLineListener() {
                    share(1, bean)
                }

                override fun onShareFavoriteListener() {
                    share(2, bean)
                }

                override fun onCopyListener() {
                }

                override fun onSaveListener() {
                }

            })
            .show()
    }

    private fun share(mode: Int, listBean: GetNewsFollowResponseBean.ListBean) {
        // Loading and compressing the thumbnail run on a new thread, not the main thread; the
        // entry comes in as a parameter, so a later click that changes bean does not affect this
        // share.
        Thread(Runnable {
            //图片
            val bmp: Bitmap = BitmapUtils.getLocalOrNetBitmap(listBean.face)
                ?: BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            //标题
            val msg = WXMediaMessage().apply {
                title = listBean.title
                thumbData = BitmapUtils.getBitmapUtils().compressBitmapToData(bmp, 32F)
            }
            // The shared link is the entry's detail field.
            msg.mediaObject = WXWebpageObject().apply { webpageUrl = listBean.detail }
            WeChatUtils.getWechatUtils().shareToWechat(_mActivity, msg, mode)
        }).start()
    }
}
