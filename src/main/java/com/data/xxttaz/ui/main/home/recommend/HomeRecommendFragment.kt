/*
 * Shows the recommended news list under a header that holds a slide banner with a diamond page
 * indicator. Pull-to-refresh calls the view model's getNewsQuality with true and load-more calls
 * it with false. initData starts the first refresh and requests the slides. createObserver feeds
 * list state into the list adapter and each slide result into a new banner adapter.
 */
package com.data.xxttaz.ui.main.home.recommend

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.response.GetSlideDataResponseBean
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.data.xxttaz.util.GlideUtils
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import com.youth.banner.Banner
import kotlinx.android.synthetic.main.fragment_home_recommend.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *	首页推荐fragment
 */

class HomeRecommendFragment:BaseFragment() {
    lateinit var banner: Banner<GetSlideDataResponseBean.ListBean, RecommendBannerAdapter>
    private lateinit var indicator: DiamondIndicator

    companion object {
        fun newInstance(): HomeRecommendFragment {
            return HomeRecommendFragment()
        }
    }

    private lateinit var mAdapter: HomeRecommendAdapter
    private val mViewModel: HomeRecommendViewModel by viewModel()

    override fun getLayoutId() = R.layout.fragment_home_recommend

    override fun initView() {
        checkNetwork()
        smartRefreshLayout.setOnRefreshListener {
            mViewModel.getNewsQuality(true)
        }

        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        // mAdapter is lateinit and is only assigned inside initAdapter, so that call must come
        // before the adapter is handed to the list.
        initAdapter()
        recyclerView.adapter = mAdapter
    }

    private fun initAdapter() {
        mAdapter = HomeRecommendAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            NewsDetailActivity.toActivity(_mActivity, mAdapter.getItem(position).newsId)
        }
        // The header also creates banner and indicator, which the slide observer later uses.
        mAdapter.setHeaderView(getHeaderView())

        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getNewsQuality(false)
        }
    }

    private fun getHeaderView(): View {
        // The layout is inflated with a null parent, so it is not attached until the adapter adds
        // it as a header.
        val headView: View = LayoutInflater.from(_mActivity)
            .inflate(R.layout.recommend_header_view, null) //表头,可选

        indicator = headView.findViewById(R.id.indicator)

        //设置默认banner
        banner = headView.findViewById(R.id.recommend_banner)
        // Passing false keeps the indicator where the header layout places it instead of adding it
        // into the banner, and the lifecycle observer ties the banner to this fragment.
        banner.setIndicator(indicator, false)
            .addBannerLifecycleObserver(this)
        return headView
    }

    override fun initData() {
        // autoRefresh fires the refresh listener, so the first page load goes through
        // getNewsQuality(true).
        smartRefreshLayout.autoRefresh()
        // Scrolls the list back to its first position.
        recyclerView.smoothScrollToPosition(0)
        mViewModel.getSlideData()
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        mViewModel.uiState.observe(viewLifecycleOwner) {
            // loadListData hands the adapter, the new state and the refresh layout to the shared
            // list-loading helper.
            loadListData(mAdapter, it, smartRefreshLayout)
        }

        // This observer is bound to the fragment itself, while the list observer is bound to the
        // view lifecycle.
        mViewModel.slideData.observe(this) {
            // Each slide result builds a fresh adapter that loads every picture with corner radius
            // 2 and shows its title, and then replaces the banner's current adapter.
            val bannerAdapter: RecommendBannerAdapter = object : RecommendBannerAdapter(it.list) {
                override fun onBindView(
                    holder: ImageTitleHolder,
                    data: GetSlideDataResponseBean.ListBean,
                    position: Int,
                    size: Int
                ) {
                    GlideUtils.loadCornerImage(_mActivity, data.pic, holder.imageView, 2)
                    holder.title.text =data.title
                }
            }
            // Tapping a slide opens the detail screen for that slide's newsId.
            bannerAdapter.setOnBannerListener { data, _ -> NewsDetailActivity.toActivity(_mActivity, data.newsId) }

            banner.setAdapter(bannerAdapter)
        }
    }

}
