/*
 * Shows a comment's reply thread: a header holding the top comment and a list of its replies,
 * loaded by feedback id, with replies and likes sent through the view model. The newsId and fid
 * fields must be set through newInstance before the lifecycle runs, because initView, initData and
 * the click handlers all read them. initView builds the list and the header, and initData requests
 * the children of fid. createObserver then binds the results: topBean fills the header,
 * commentList fills the list, and topIsLike and dataLike change like counts locally without
 * reloading.
 */
package com.data.xxttaz.ui.comment_detail

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.response.GetNewsFeedBackResponseBean
import com.data.xxttaz.room.comment_data.CommentData
import com.data.xxttaz.ui.mem_detail.MemDetailActivity
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CustomTextView
import com.data.xxttaz.view.ExpandRvTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 功能描述: 评论二级列表
 **/
class CommentDetailFragment : BaseFragment() {
    private lateinit var newsId: String
    private lateinit var fid: String
    /**
     * Holds the reply whose icon, title or like button was tapped last, and the dataLike observer
     * changes this object, so a like result applies to the most recently tapped reply.
     */
    lateinit var bean: GetNewsFeedBackResponseBean.ListBean.Children
    private val mViewModel: CommentDetailViewModel by viewModel()
    private lateinit var mAdapter: CommentDetailAdapter
    /**
     * Like state of the top comment, where 1 means liked; it is sent with every header like
     * request and replaced by each topBean or topIsLike value.
     */
    private var topLike: Int = 0

    private lateinit var headerIv: ImageView
    private lateinit var headerTitle: TextView
    private lateinit var headerContent: ExpandRvTextView
    private lateinit var headerTime: TextView
    private lateinit var headerLikeIv: ImageView
    private lateinit var headerLikeTv: TextView

    companion object {
        /**
         * newsId and fid are lateinit and are set only here, so a fragment created any other way
         * throws on first access.
         */
        fun newInstance(newsId: String, fid: String): CommentDetailFragment {
            val fragment = CommentDetailFragment()
            fragment.newsId = newsId
            fragment.fid = fid
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_comment_detail

    override fun initView() {
        checkNetwork()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        initAdapter()
        requireView().findViewById<LinearLayout>(R.id.bottomComment).setOnClickListener { initCommentView() }
        recyclerView.adapter = mAdapter
    }

    private fun initAdapter() {
        mAdapter = CommentDetailAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            initCommentView(mAdapter.getItem(position))
        }
        // Only these ids reach the child click listener below; a tap elsewhere on a row goes to
        // the item click listener, which opens the reply dialog for that row.
        mAdapter.addChildClickViewIds(R.id.comment_icon, R.id.comment_title, R.id.comment_awesome)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            bean = mAdapter.getItem(position)
            when (view.id) {
                R.id.comment_icon, R.id.comment_title -> MemDetailActivity.toActivity(_mActivity, bean.mid)
                R.id.comment_awesome -> mViewModel.saveAgreeFeedback(bean.fid, bean.isLike)
            }
        }
        mAdapter.setHeaderView(getHeaderView())
    }

    /**
     * Caches the header views for the topBean and topIsLike observers, so this must run before
     * either of them fires.
     */
    private fun getHeaderView(): View {
        val headerView = LayoutInflater.from(_mActivity).inflate(R.layout.comment_header_view, null)
        headerIv = headerView.findViewById(R.id.comment_icon)
        headerTitle = headerView.findViewById(R.id.comment_title)
        headerContent = headerView.findViewById(R.id.comment_content)
        headerTime = headerView.findViewById(R.id.comment_time)
        headerLikeIv = headerView.findViewById(R.id.comment_awesome_icon)
        headerLikeTv = headerView.findViewById(R.id.comment_awesome_num)
        headerView.findViewById<LinearLayout>(R.id.comment_awesome).setOnClickListener {
            // The header like uses the thread's fid and topLike, not the shared bean, so it never
            // touches a list row.
            mViewModel.saveAgreeFeedback(fid, topLike)
        }
        return headerView
    }

    override fun initData() {
        mViewModel.getFeedbackChild(fid)
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    private lateinit var commentAddView: MaterialDialog
    private lateinit var editView: EditText

    /**
     * A null bean means the reply targets the top comment, and the dialog is rebuilt on every
     * call. The hint then uses the header title, which stays empty until topBean has arrived.
     */
    private fun initCommentView(bean: GetNewsFeedBackResponseBean.ListBean.Children? = null) {
        commentAddView = MaterialDialog(
            _mActivity,
            BottomSheet(LayoutMode.WRAP_CONTENT)
        )
            .customView(R.layout.news_comment_bottom, noVerticalPadding = true)
        val customView = commentAddView.getCustomView()
        editView = customView.findViewById(R.id.comment_text)
        // The keyboard is requested in the show listener, once the dialog is on screen.
        commentAddView.setOnShowListener { if (editView.isFocusable) showSoftInput(editView) }
        if (bean != null) editView.hint = "回复：${bean.username}"
        else editView.hint = "回复：${headerTitle.text}"
        val sureView = customView.findViewById<TextView>(R.id.comment_publish)
        val cancelView = customView.findViewById<TextView>(R.id.comment_cancel)
        editView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Text made only of spaces counts as blank and keeps the publish button disabled.
                if (s.isNotBlank()) {
                    sureView.isEnabled = true
                    sureView.setTextColor(ContextCompat.getColor(_mActivity, R.color.theme_color))
                } else {
                    sureView.isEnabled = false
                    sureView.setTextColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // The button starts disabled because the watcher runs only when the text changes.
        sureView.isEnabled = false
        sureView.setOnClickListener {
            // The reply target is null when the dialog was opened for the top comment.
            mViewModel.saveCommentNews(editView.text.toString(), newsId, bean?.fid)
            commentAddView.dismiss()
        }
        cancelView.setOnClickListener { commentAddView.dismiss() }
        if (!commentAddView.isShowing) {
            commentAddView.show()
        }
    }

    override fun createObserver() {
        mViewModel.commentList.observe(this) {
            mAdapter.setList(it)
            // The whole list arrives at once, so loading more is ended right away, and true hides
            // the end-of-list footer.
            mAdapter.loadMoreModule.loadMoreEnd(true)
        }
        mViewModel.topBean.observe(this, Observer {
            GlideUtils.loadCircleImage(_mActivity, it.face, headerIv)
            headerTitle.text = it.username
            requireView().findViewById<CustomTextView>(R.id.bottomCommentTv).text = "回复：${it.username}"
            headerContent.text = it.msg
            headerTime.text = it.dtime
            headerLikeTv.text = it.good
            topLike = it.isLike
            headerLikeIv.setImageResource(if (it.isLike == 1) R.mipmap.like_sel else R.mipmap.like_nor)
        })
        mViewModel.topIsLike.observe(this, Observer {
            topLike = it
            // fid.toInt() throws if fid is not numeric; the event on "top_like" lets other screens
            // sync the new state.
            val commentData = CommentData(fid.toInt(), topLike)
            LiveEventBus.get("top_like", CommentData::class.java).post(commentData)
            // The count is read back from its label: "5" becomes "6" when it is 1 and "4" when it
            // is 0. A label that is not an integer throws here.
            headerLikeTv.text = (headerLikeTv.text.toString().toInt() + if (it == 1) 1 else -1).toString()
            headerLikeIv.setImageResource(if (it == 1) R.mipmap.like_sel else R.mipmap.like_nor)
        })
        mViewModel.dataLike.observe(this, { liked ->
            if (liked) {
                // The like state flips between 0 and 1 and the count follows it; for example
                // isLike 0 with good "3" becomes isLike 1 with good "4". The whole list is then
                // redrawn.
                bean.isLike = (bean.isLike + 1) % 2
                bean.good = (bean.good.toInt() + if (bean.isLike == 1) 1 else -1).toString()
                mAdapter.notifyDataSetChanged()
            }
        })
    }
}
