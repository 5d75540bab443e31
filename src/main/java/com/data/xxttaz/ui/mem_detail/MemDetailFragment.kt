/*
 * Shows one member's profile page: header data, a paged list of that member's news, and a follow
 * button. The page is built in order: initView sets up the toolbar, list and collapsing-header
 * behaviour; initData requests the news and the profile; createObserver binds what
 * MemDetailViewModel publishes back onto the views. mainMid is shared by every request, so it has
 * to be set before the fragment reaches initView. The page stays in its loading state until
 * profile data has arrived.
 */
package com.data.xxttaz.ui.mem_detail

import android.os.Build
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.response.GetMemNewsResponseBean
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.data.xxttaz.util.DensityUtils
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.util.LoginUtils
import com.google.android.material.appbar.AppBarLayout
import com.noober.background.drawable.DrawableCreator
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.fragment_mem_detail.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import kotlin.math.abs

// 创建博主信息类
class MemDetailFragment : BaseFragment() {

    companion object {
        /**
         * The lateinit mainMid is assigned straight onto the instance rather than through
         * arguments, and the lifecycle methods read it later.
         */
        fun newInstance(mainMid: String): MemDetailFragment {
            val fragment = MemDetailFragment()
            fragment.mainMid = mainMid
            return fragment
        }
    }

    /**
     * Read by the load-more listener, initData and the follow click, so it must be assigned before
     * any of them run or access throws.
     */
    lateinit var mainMid:String

    private val mViewModel by viewModel<MemDetailViewModel>()

    private lateinit var mAdapter: MemDetailAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_mem_detail
    }

    override fun initView() {
        checkNetwork()

        //初始化 Toolbar
        _mActivity.setSupportActionBar(toolbar)

        include_header_back.setOnClickListener {
            _mActivity.finish()
        }

        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        initAdapter()

        // The collapse threshold is range*44/184*2 in integer math, evaluated left to right. For a
        // range of 368 that is 16192/184 = 88, times 2 = 176. At an offset of -300 the remaining
        // 68 is ≤ 176, so the dark style applies and alpha = (176 − 68)/176 ≈ 0.61. When fully
        // collapsed, the remaining is 0 and alpha reaches 1.
        app_bar_scrolling.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            //用户向上滑动，UI逐渐出现变化
            if (appBarLayout.totalScrollRange - abs(verticalOffset) <= appBarLayout.totalScrollRange * 44 / 184 * 2){
                //显示 DARK字体
                setStatusBarTextColor(true)
                //返回箭头变黑
                include_header_back.setImageResource(R.mipmap.back)
                // Only the branch below the threshold sets alpha. The else branch hides the layout
                // instead, so a stale alpha is never visible.
                include_header_ll.visibility = View.VISIBLE
                //渐渐显示layout文字，完全折叠时就全部显示
                include_header_ll.alpha = (appBarLayout.totalScrollRange * 44 / 184 * 2 - (appBarLayout.totalScrollRange - abs(verticalOffset))).toFloat() / (appBarLayout.totalScrollRange * 44 / 184 * 2)
            } else {
                //未滑动，UI消失
                include_header_ll.visibility = View.GONE
                //显示 WHITE字体
                setStatusBarTextColor(false)
                //返回箭头变白色
                include_header_back.setImageResource(R.mipmap.back_white)
            }

        })

        //初始化 loadStatus
        showLoadingView()
    }

    /**
     * 初始化 Adapter
     */
    private fun initAdapter() {
        mAdapter = MemDetailAdapter()
        // Later pages pass false to getMemNews, while the first request in initData passes true.
        // Both use the same mainMid.
        mAdapter.loadMoreModule.setOnLoadMoreListener{
            mViewModel.getMemNews(false, mainMid)
        }

        // Each item is cast to GetMemNewsResponseBean.ListBean, so the adapter must hold only that
        // type for the click to work.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            NewsDetailActivity.toActivity(_mActivity, (adapter.getItem(position) as GetMemNewsResponseBean.ListBean).newsId)
        }
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        // Both requests go out together. The news list and the profile are observed separately,
        // and only the profile observer switches to the content view.
        mViewModel.getMemNews(true, mainMid)
        mViewModel.getMemData(mainMid)
    }

    /**
     * dark: 是否把状态栏文字及图标颜色设置为深色
     */
    private fun setStatusBarTextColor(dark: Boolean) {
        // systemUiVisibility is replaced with a single flag here, not combined with others, so any
        // other UI flags set earlier are cleared. Below API 23 the dark request does nothing, but
        // the light branch runs on every version.
        if (dark) {
            //如果SDK版本 >= 23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //设置 ViewGroup布局
                val decorView = _mActivity.window.decorView
                //设置效果
                val option: Int = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                //输出效果到屏幕上  SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 深色字体
                decorView.systemUiVisibility = option
            }
        } else {
            val decorView = _mActivity.window.decorView
            //设置效果
            val option: Int = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            //输出效果到屏幕上  SYSTEM_UI_FLAG_LAYOUT_STABLE 取消深色字体
            decorView.systemUiVisibility = option
        }
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {

        //刷新页面数据
        mViewModel.memData.observe(this, Observer {
            memTitleTv.text = it.uname
            memArticleNum.text = it.article
            memCommentNum.text = it.feedback
            //设置圆形头像
            GlideUtils.loadCircleImage(_mActivity, it.face, memLogoIv)
            GlideUtils.loadCircleImage(_mActivity, it.face, include_header_logo)
            // A blank face URL falls back to the local avatar resource, so the blurred background
            // always gets an image. Both branches apply the same 90-radius blur.
            if (it.face.isNotBlank()) {
                Glide.with(this)
                    .load(it.face)
                    .skipMemoryCache(GlideUtils.isSkipMemoryCache())
                    .placeholder(GlideUtils.getPlaceholder())
                    .error(GlideUtils.getErrorImage())
                    .apply(GlideUtils.initOptions(BlurTransformation(90)))
                    .into(bgIv)
            } else {
                Glide.with(this)
                    .load(R.mipmap.mine_avatar)
                    .skipMemoryCache(GlideUtils.isSkipMemoryCache())
                    .apply(GlideUtils.initOptions(BlurTransformation(90)))
                    .into(bgIv)
            }

            // 渲染完成 显示 Content
            showContentView()
        })

        // loadListData receives each emitted page; how it appends pages or ends load-more is
        // decided there.
        mViewModel.memList.observe(this, Observer {
            mAdapter.loadListData(it)
        })

        // Both click listeners are re-registered on every emission, so the toggle always uses the
        // latest state. (it + 1) % 2 maps 1 to 0 and 0 to 1. Without a login the click does
        // nothing here.
        mViewModel.isFollowState.observe(this, Observer {
            //设置关注按钮的点击事件
            memFocusTv.setOnClickListener { _ ->
                if (LoginUtils.isLogin(_mActivity)) mViewModel.saveFollowMem(mainMid, (it + 1) % 2)
            }
            //设置 自定义Header的关注按钮点击事件
            include_header_focus.setOnClickListener {
                // The header button delegates to memFocusTv, so the login check and the toggle
                // logic exist only once.
                memFocusTv.callOnClick()
            }
            // Only a value of 1 counts as followed; 0 or any other value shows the follow style.
            // The collapsed-header button is styled to match the main button in each case.
            if (it != null && it == 1) {
                memFocusTv.text = "已关注"
                memFocusTv.setTextColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
                memFocusTv.background = DrawableCreator.Builder()
                    .setCornersRadius(50f)
                    .setStrokeColor(ContextCompat.getColor(_mActivity,
                        R.color.text_color_9))
                    .setStrokeWidth(DensityUtils.dip2px(_mActivity, 1f)).build()

                include_header_focus.text = "已关注"
                include_header_focus.setTextColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
                include_header_focus.background = DrawableCreator.Builder()
                    .setCornersRadius(50f)
                    .setStrokeColor(ContextCompat.getColor(_mActivity,
                        R.color.text_color_9))
                    .setStrokeWidth(DensityUtils.dip2px(_mActivity, 1f)).build()

            } else {
                memFocusTv.text = "+ 关注"
                memFocusTv.setTextColor(ContextCompat.getColor(_mActivity, R.color.white))
                memFocusTv.background = DrawableCreator.Builder()
                    .setCornersRadius(50f)
                    .setSolidColor(ContextCompat.getColor(_mActivity,
                        R.color.theme_color))
                    .build()

                include_header_focus.text = "+ 关注"
                include_header_focus.setTextColor(ContextCompat.getColor(_mActivity, R.color.theme_color))
                include_header_focus.background = DrawableCreator.Builder()
                    .setCornersRadius(50f)
                    .setStrokeColor(ContextCompat.getColor(_mActivity,
                        R.color.theme_color))
                    .setStrokeWidth(DensityUtils.dip2px(_mActivity, 1f)).build()
            }
        })

        //关注数
        mViewModel.friendCountState.observe(this, Observer {
            // Shows the raw count as text, with no formatting for large numbers.
            memFocusNum.text = it.toString()
        })
    }
}
