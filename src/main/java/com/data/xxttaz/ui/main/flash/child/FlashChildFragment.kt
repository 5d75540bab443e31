/*
 * Each instance shows one list of news lives, chosen by isHot, which newInstance sets before the
 * view exists. Pull-to-refresh and load-more both ask the ViewModel for data, and the uiState
 * observer puts each result into the adapter that initView created. Tapping an item's share
 * control stores that row in item. shareFlash then renders the row into an off-screen view,
 * captures it as a bitmap and opens a share sheet. Each WeChat choice calls share, which shrinks a
 * thumbnail until it fits before sending.
 */
package com.data.xxttaz.ui.main.flash.child

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.response.GetNewsLivesResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.util.BitmapUtils
import com.data.xxttaz.util.DensityUtils
import com.data.xxttaz.util.WeChatUtils
import com.data.xxttaz.view.ShareView
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_flash_child.*
import me.free.sticky.StickyItemDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 描述: 快讯子页
 *
 */
class FlashChildFragment : BaseFragment() {

    companion object {

        fun newInstance(isHot: Int): FlashChildFragment {
            val fragment = FlashChildFragment()
            fragment.isHot = isHot
            return fragment
        }
    }


    /**
     * Only 1 selects the hot list; any other value is treated as the latest list.
     */
    private var isHot = 0//0是最新，1是最热
    private val mViewModel: FlashChildViewModel by viewModel()
    private lateinit var mNewAdapter: FlashNewAdapter
    private lateinit var mHotAdapter: FlashHotAdapter

    override fun getLayoutId(): Int = R.layout.fragment_flash_child

    override fun initView() {
        checkNetwork()

        // Refresh passes true and load-more passes false, with the same isHot; only that flag
        // differs between the two requests.
        smartRefreshLayout.setOnRefreshListener { mViewModel.getNewsLives(isHot, true) }
        recyclerView.layoutManager = LinearLayoutManager(_mActivity)

        // Only one of the two lateinit adapters is ever set. createObserver tests isHot the same
        // way, so it uses the one built here.
        if (isHot == 1) initHotAdapter()
        else initNewAdapter()
    }

    private fun initNewAdapter() {
        mNewAdapter = FlashNewAdapter()
        mNewAdapter.addChildClickViewIds(R.id.flash_new_expand, R.id.flash_new_share)

        mNewAdapter.setOnItemChildClickListener { _, view, position ->
            item = mNewAdapter.getItem(position)
            when (view.id) {

                R.id.flash_new_expand -> {
                    // Flips the row's expanded state in its data, then redraws the whole list so
                    // the row can change height.
                    item.expand = !item.expand
                    mNewAdapter.notifyDataSetChanged()
                }

                R.id.flash_new_share -> shareFlash()
            }
        }
        mNewAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.getNewsLives(isHot, false) }
        recyclerView.adapter = mNewAdapter
        // Sticky headers are added only to the latest list.
        recyclerView.addItemDecoration(StickyItemDecoration())
    }

    private fun initHotAdapter() {
        mHotAdapter = FlashHotAdapter()
        mHotAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.getNewsLives(isHot, false) }
        mHotAdapter.addChildClickViewIds(R.id.flash_hot_share)
        mHotAdapter.setOnItemChildClickListener { _, _, position ->
            item = mHotAdapter.getItem(position)
            shareFlash()
        }
        recyclerView.adapter = mHotAdapter
    }

    override fun initData() {
        smartRefreshLayout.autoRefresh()
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this, Observer<ListDataUiState<GetNewsLivesResponseBean.ListBean>> {
            if (isHot == 1) loadListData(mHotAdapter, it, smartRefreshLayout)
            else loadListData(mNewAdapter, it, smartRefreshLayout)
        })
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    /**
     * Holds the row last tapped; each click listener sets it just before calling shareFlash, which
     * reads it.
     */
    private lateinit var item: GetNewsLivesResponseBean.ListBean
    private fun shareFlash() {
        val contentView = LayoutInflater.from(_mActivity).inflate(R.layout.flash_share_view, null)
        val timeView: TextView = contentView.findViewById(R.id.share_time)
        val titleView: TextView = contentView.findViewById(R.id.share_title)
        val descView: TextView = contentView.findViewById(R.id.share_desc)
        timeView.text = item.date
        titleView.text = item.title
        descView.text = item.description

        // The inflated view is never attached to a window, so it has to be measured and laid out
        // here before its drawing cache holds any content.
        contentView.buildDrawingCache()
        contentView.isDrawingCacheEnabled = true
        // Exact screen width and an unspecified height let the card take the full width and grow
        // to fit the text.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(DensityUtils.getWidth(_mActivity), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        contentView.layout(0, 0, DensityUtils.getWidth(_mActivity), contentView.measuredHeight)
        // 获取绘制View的缓存
        val bitmap = contentView.drawingCache
        // The share sheet is anchored on the list, with the collection and copy entries hidden.
        // Only the three WeChat callbacks act, each passing its own mode of 0, 1 or 2 along with
        // the same bitmap.
        ShareView.getInstance().inActivity(_mActivity)
            .locationView(recyclerView)
            .setShowCollection(false)
            .setShowCopy(false)
            .setShareListener(object : ShareView.ShareListener {
                override fun onShareWeChatListener() {
                    share(0, bitmap)
                }

                override fun onShareTimeLineListener() {
                    share(1, bitmap)
                }

                override fun onShareFavoriteListener() {
                    share(2, bitmap)
                }

                override fun onCopyListener() {

                }

                override fun onWebClickListener() {

                }

                override fun onSaveListener() {

                }
            })
            .show()
    }

    private fun share(mode: Int, bitmap: Bitmap) {
        val msg = WXMediaMessage()
        val imageObject = WXImageObject(bitmap)
        msg.mediaObject = imageObject
        // 设置缩略图
        var thumbData = BitmapUtils.getBitmapUtils().compressBitmapToData(bitmap, 32f)

        // Sizes use integer KB, so 40,000 bytes counts as 39 and loops, while 33,700 bytes counts
        // as 32 and stops. Each pass halves both sides of the previous copy (a quarter of the
        // pixels) and compresses again.
        if (thumbData.size / 1024 > 32) {
            var temp: Bitmap = Bitmap.createBitmap(bitmap)
            while (thumbData.size / 1024 > 32) {
                val matrix = Matrix()
                matrix.setScale(0.5f, 0.5f)
                temp = Bitmap.createBitmap(temp, 0, 0, temp.width, temp.height, matrix, true)
                thumbData = BitmapUtils.getBitmapUtils().compressBitmapToData(temp, 32f)
            }
            // Only the scaled copy is recycled. The full bitmap is still needed by WXImageObject,
            // and thumbData is plain bytes.
            temp.recycle()
        }
        msg.thumbData = thumbData

        // The message carries the full image plus the thumbnail, and mode is passed through
        // unchanged from the chosen share target.
        WeChatUtils.getWechatUtils().shareToWechat(_mActivity, msg, mode)
    }
}
