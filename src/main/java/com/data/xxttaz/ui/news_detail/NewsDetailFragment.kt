/*
 * Shows one news article. initData hands the id to the view model and starts three loads, and the
 * observers set up in createObserver fill the WebView, author header, comment list and
 * recommendation list from the LiveData the view model exposes. Taps on like, collect, follow,
 * comment and share call view model save methods or open other activities, and the results come
 * back through the same LiveData to redraw the icons and counts. The fields mid, detailBean and
 * bean are filled by observers or taps and read later by click handlers, so those handlers depend
 * on that data having arrived.
 */
package com.data.xxttaz.ui.news_detail

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.TEXT_SIZE
import com.data.xxttaz.data.response.GetNewsDetailResponseBean
import com.data.xxttaz.data.response.GetNewsFeedBackResponseBean
import com.data.xxttaz.room.comment_data.CommentData
import com.data.xxttaz.ui.comment_detail.CommentDetailActivity
import com.data.xxttaz.ui.mem_detail.MemDetailActivity
import com.data.xxttaz.ui.web.WebViewActivity
import com.data.xxttaz.util.BitmapUtils
import com.data.xxttaz.util.DensityUtils
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.util.LoginUtils
import com.data.xxttaz.util.SocialUtils
import com.data.xxttaz.view.CustomNestScrollView
import com.data.xxttaz.view.CustomTextView
import com.data.xxttaz.view.ShareView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class NewsDetailFragment() : BaseFragment() {
    companion object {
        /**
         * newsId is set into the arguments here (the system keeps them when it rebuilds the
         * fragment) and read in initData, so the fragment must be created through this method.
         */
        fun newInstance(newsId: String):NewsDetailFragment {
            val fragment = NewsDetailFragment()
            fragment.newsId = newsId
            return fragment
        }
    }

    private val mViewModel: NewsDetailViewModel by viewModel()
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news_detail
    }

    /**
     * Kept in the arguments Bundle rather than a field. The setter replaces the whole Bundle, so
     * any other argument set earlier is dropped. The getter throws if the arguments or the key are
     * missing.
     */
    private var newsId: String
        get() = requireArguments().getString("newsId")!!
        set(value) { arguments = Bundle().apply { putString("newsId", value) } }
    /**
     * Author id, set by the newsDetail observer. The author header and follow button read it, so
     * it must be set before they are tapped or the lateinit read throws.
     */
    private lateinit var mid: String
    private lateinit var detailBean: GetNewsDetailResponseBean
    /**
     * Comment item last touched through a child view. The dataLike observer and the top_like event
     * change this object in place, then redraw the list.
     */
    lateinit var bean: GetNewsFeedBackResponseBean.ListBean

    //推荐阅读
    private lateinit var recommendAdapter: NewsRecommendAdapter
    //评论
    private lateinit var commentAdapter: NewsCommentAdapter

    /**
     * Web settings and the WebView client are set here, before createObserver can load any body
     * into the WebView. Each RecyclerView gets its layout manager before its adapter.
     */
    override fun initView() {
        checkNetwork()
        initWebSetting()
        showLoadingView()
        view!!.findViewById<RecyclerView>(R.id.recommendRv).layoutManager = LinearLayoutManager(_mActivity)
        initRecommendAdapter()
        view!!.findViewById<RecyclerView>(R.id.commentRv).layoutManager = LinearLayoutManager(_mActivity)
        initCommentAdapter()
        // The activity's header title appears only when scrollY is greater than 300. A value of
        // 301 shows it, while 300 or less hides it.
        view!!.findViewById<CustomNestScrollView>(R.id.scrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY > 300){
                    (_mActivity as NewsDetailActivity).findViewById<CustomTextView>(R.id.include_header_title).visibility = View.VISIBLE
                }else{
                    (_mActivity as NewsDetailActivity).findViewById<CustomTextView>(R.id.include_header_title).visibility = View.GONE
                }
            })
        view!!.findViewById<ImageView>(R.id.news_like_iv).setOnClickListener {
            mViewModel.saveAgreeNews()
        }
        view!!.findViewById<ImageView>(R.id.news_collection_iv).setOnClickListener {
            if (LoginUtils.isLogin(_mActivity)){
                mViewModel.saveCollectNews()
            }
        }
        view!!.findViewById<CustomTextView>(R.id.bottomComment).setOnClickListener {
            initCommentView()
        }
        view!!.findViewById<ImageView>(R.id.news_share).setOnClickListener {
            shareNews()
        }
        view!!.findViewById<ConstraintLayout>(R.id.newsAuthor).setOnClickListener {
            MemDetailActivity.toActivity(_mActivity,mid)
        }
        view!!.findViewById<ImageView>(R.id.news_comment_iv).setOnClickListener {
            view!!.findViewById<CustomNestScrollView>(R.id.scrollView).smoothScrollToIndex(3)
        }
    }

    //评论列表adapter
    private fun initCommentAdapter(){
        // A plain item tap opens the comment dialog as a reply to that item. Taps on the four
        // registered child views are handled separately below.
        commentAdapter = NewsCommentAdapter().apply {
            setOnItemClickListener { _, _, position ->
                initCommentView(getItem(position))
            }
            addChildClickViewIds(R.id.comment_bottom,R.id.comment_icon,R.id.comment_title,R.id.comment_awesome)
            setOnItemChildClickListener { _, view, position ->
                bean = getItem(position)
                when(view.id){
                    R.id.comment_bottom ->{
                        CommentDetailActivity.toActivity(_mActivity,newsId,bean.fid)
                    }
                    R.id.comment_icon,
                    R.id.comment_title ->{
                        MemDetailActivity.toActivity(_mActivity,bean.mid)
                    }
                    R.id.comment_awesome ->{
                        mViewModel.saveAgreeFeedback(bean.fid,bean.isLike)
                    }
                }
            }
        }
        // Shown by the adapter while the list is empty. Tapping it opens the dialog for a
        // top-level comment with no reply target.
        val emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.comment_empty, null)
        emptyView.setOnClickListener {
            initCommentView()
        }
        commentAdapter.setEmptyView(emptyView)
        view!!.findViewById<RecyclerView>(R.id.commentRv).adapter = commentAdapter
    }

    //webview
    private fun initWebSetting() {
        val webSettings: WebSettings = view!!.findViewById<WebView>(R.id.webView).settings
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.blockNetworkImage = false
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true
        // Reads the stored text size level, or 1 if nothing is stored.
        var textSize by Preference(TEXT_SIZE, 1)
        // Level 1 gives 100%, and each level above it adds 5. For example, level 3 gives 100 + 2 ×
        // 5 = 110%.
        webSettings.textZoom = 100 + (textSize - 1) * 5
        view!!.findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, overUrl: String): Boolean {
                if (overUrl.contains("http://") || overUrl.contains("https://")) {
                    WebViewActivity.toActivity(_mActivity, overUrl)
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (TextUtils.isEmpty(view.title)) {

                }
            }
        }
        view!!.findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
            }

            override fun onReceivedTitle(webView: WebView, title: String) {
                super.onReceivedTitle(webView, title)
                if (TextUtils.isEmpty(title)) {

                } else {

                }
            }
        }
    }

    /**
     * newsId must be set first; the three requests after it read the id from the view model.
     */
    override fun initData() {
        mViewModel.newsId = newsId
        mViewModel.getNewsDetail()
        mViewModel.getNewsFeedback()
        mViewModel.getNewsList()
    }

    private fun initRecommendAdapter() {
        recommendAdapter = NewsRecommendAdapter().apply {
            setOnItemClickListener { _, _, position ->
                NewsDetailActivity.toActivity(_mActivity,getItem(position).newsId)
            }
        }
        view!!.findViewById<RecyclerView>(R.id.recommendRv).adapter = recommendAdapter
    }

    override fun createObserver() {
        mViewModel.apply {
            newsDetail.observe(this@NewsDetailFragment){
                (_mActivity as NewsDetailActivity).findViewById<CustomTextView>(R.id.include_header_title).text = it.title
                mid = it.mid
                // detailBean is set only here, so sharing and copying need the detail response to
                // have arrived.
                detailBean = it
                // The body is an HTML string, loaded with no base URL.
                view!!.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null,it.body,"text/html","utf-8",null)
                view!!.findViewById<CustomTextView>(R.id.newsTitle).text = it.title
                GlideUtils.loadCircleImage(_mActivity,it.face,view!!.findViewById<ImageView>(R.id.newsAuthorIcon))
                view!!.findViewById<TextView>(R.id.newsAuthorTitle).text = it.uname
                // Joins time, a separator and the click count with a views suffix.
                view!!.findViewById<TextView>(R.id.newsAuthorTime).text = it.time + " · " + it.click + "次浏览"
                // Only isFollow == 1 counts as followed. Every other value draws the not-followed
                // style.
                updateFocusView(it.isFollow==1)
                view!!.findViewById<TextView>(R.id.newsContent).text = it.description
                showContentView()
            }
            newsList.observe(this@NewsDetailFragment) {
                recommendAdapter.setList(it)
                // Marks the list as fully loaded right after the single set, so no further page is
                // asked for.
                recommendAdapter.loadMoreModule.loadMoreEnd(true)
            }
            commentList.observe(this@NewsDetailFragment) {
                commentAdapter.setList(it)
                // The badge is updated only for a non-empty list. An empty result leaves the badge
                // as it was.
                if (it.isNotEmpty()){
                    view!!.findViewById<TextView>(R.id.news_comment_tv).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.news_comment_tv).text = it.size.toString()
                }
                commentAdapter.loadMoreModule.loadMoreEnd(true)
            }
            isCollect.observe(this@NewsDetailFragment) {
                // Only the value 1 selects the icon. Null or any other value shows the normal
                // icon.
                view!!.findViewById<ImageView>(R.id.news_collection_iv).setImageResource(if (it!=null && it==1) R.mipmap.collection_sel else R.mipmap.collection_nor)
            }
            isLike.observe(this@NewsDetailFragment) {
                view!!.findViewById<ImageView>(R.id.news_like_iv).setImageResource(if (it!=null && it==1) R.mipmap.like_sel else R.mipmap.like_nor)
            }
            likeCount.observe(this@NewsDetailFragment) {
                view!!.findViewById<TextView>(R.id.news_like_tv).text = it.toString()
                // A count of zero hides the label instead of showing 0.
                view!!.findViewById<TextView>(R.id.news_like_tv).visibility = if (it!=0) View.VISIBLE else View.GONE
            }
            dataLike.observe(this@NewsDetailFragment) {
                if (it){
                    // Flips isLike between 0 and 1: (0+1)%2 = 1 and (1+1)%2 = 0. good is a numeric
                    // string moved by one in the same direction. For example, isLike 0 with good
                    // "5" becomes isLike 1 with good "6". The whole list is redrawn because no
                    // position is kept.
                    bean.isLike = (bean.isLike+1)%2
                    bean.good = (bean.good.toInt() + (if (bean.isLike==1) 1 else -1)).toString()
                    commentAdapter.notifyDataSetChanged()
                }
            }
        }
        // Takes isLike from the event instead of toggling it. The event's fid is turned into a
        // string to compare it with bean.fid, and only a matching current bean is changed. For
        // example, an event with isLike 1 raises good "5" to "6".
        LiveEventBus.get("top_like", CommentData::class.java).observe(this@NewsDetailFragment, {

            if (bean.fid == it.fid.toString()){
                bean.isLike = it.isLike
                bean.good = (bean.good.toInt() + (if (it.isLike==1) 1 else -1)).toString()
                commentAdapter.notifyDataSetChanged()
            }
        })
    }


    /**
     * Rebuilds the follow button each time it is called: a pill with 30dp corners and a 1dp
     * stroke, in grey when followed and theme color when not. The click listener captures
     * isFollows, so a new listener is set on every call. It sends 1 to follow when not following
     * and 0 to unfollow.
     */
    private fun updateFocusView(isFollows: Boolean){
        //调整关注
        val shapeBuilder =
            DrawableCreator.Builder().setCornersRadius(DensityUtils.dip2px(_mActivity, 30f))
                .setStrokeWidth(DensityUtils.dip2px(_mActivity, 1f))
        if(isFollows){
            view!!.findViewById<CustomTextView>(R.id.newsAuthorFocus).text = "已关注"
            view!!.findViewById<CustomTextView>(R.id.newsAuthorFocus).setTextColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
            shapeBuilder.setStrokeColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
        }else{
            view!!.findViewById<CustomTextView>(R.id.newsAuthorFocus).text = "+ 关注"
            view!!.findViewById<CustomTextView>(R.id.newsAuthorFocus).setTextColor(ContextCompat.getColor(_mActivity, R.color.theme_color))
            shapeBuilder.setStrokeColor(ContextCompat.getColor(_mActivity, R.color.theme_color))
        }
        view!!.findViewById<CustomTextView>(R.id.newsAuthorFocus).setOnClickListener {
            if (LoginUtils.isLogin(_mActivity)){
                mViewModel.saveFollowMem(mid,if (!isFollows) 1 else 0)
            }
        }
        view!!.findViewById<CustomTextView>(R.id.newsAuthorFocus).background = shapeBuilder.build()
    }

    //评论
    lateinit var commentAddView: MaterialDialog
    private lateinit var editView: EditText
    /**
     * A null bean makes a top-level comment. A non-null bean makes a reply: the hint names
     * bean.username and bean.fid is sent as the target.
     */
    private fun initCommentView(bean: GetNewsFeedBackResponseBean.ListBean? = null) {
        commentAddView = MaterialDialog(_mActivity, BottomSheet(LayoutMode.WRAP_CONTENT)).customView(
            R.layout.news_comment_bottom,
            horizontalPadding = false,
            noVerticalPadding = true
        )
        val customView = commentAddView.getCustomView()
        editView = customView.findViewById(R.id.comment_text)
        commentAddView.setOnShowListener {
            // Raises the keyboard once the sheet is actually showing, so the input has a window to
            // attach to.
            if (editView.isFocusable) {
                showSoftInput(editView)
            }
        }
        if (bean!=null){
            editView.hint = "回复：${bean.username}"
        }else{
            editView.hint = "有何高见，展开讲讲"
        }
        val popSubmit = customView.findViewById<TextView>(R.id.comment_publish)
        val popCancel = customView.findViewById<TextView>(R.id.comment_cancel)
        editView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Publish turns on only when the text has some non-whitespace character. Text of
                // only spaces keeps it disabled and grey.
                if (!s.isBlank()) {
                    popSubmit.isEnabled = true
                    popSubmit.setTextColor(ContextCompat.getColor(_mActivity, R.color.theme_color))
                } else {
                    popSubmit.isEnabled = false
                    popSubmit.setTextColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Starts disabled because the empty field fires no text change until the user types.
        popSubmit.isEnabled = false
        popSubmit.setOnClickListener {
            // Sends the raw text without trimming. The target is null for a top-level comment. The
            // dialog closes right after the call, whatever the result.
            mViewModel.saveCommentNews(editView.text.toString(),bean?.fid)
            commentAddView.dismiss()
            view!!.findViewById<CustomNestScrollView>(R.id.scrollView).smoothScrollToIndex(3)
        }
        popCancel.setOnClickListener {
            commentAddView.dismiss()
        }
        // Show is skipped if this new dialog is already showing.
        if (!commentAddView.isShowing) commentAddView.show()
    }

    fun shareNews() {
        // An empty newsId skips sharing. The share panel is anchored to the bottom comment bar,
        // with the collection option hidden.
        if (!TextUtils.isEmpty(newsId)) {
            ShareView.getInstance()
                .inActivity(_mActivity)
                .locationView(view!!.findViewById<CustomTextView>(R.id.bottomComment))
                .setShowCollection(false)
                .setShareListener(object : ShareView.ShareListener {
                    override fun onWebClickListener() {
                    }

                    override fun onShareWeChatListener() {
                        share(SHARE_MEDIA.WEIXIN,detailBean)
                    }

                    override fun onShareTimeLineListener() {
                        share(SHARE_MEDIA.WEIXIN_CIRCLE,detailBean)
                    }

                    override fun onShareFavoriteListener() {
                        share(SHARE_MEDIA.WEIXIN_FAVORITE,detailBean)
                    }

                    override fun onSaveListener() {
                    }

                    override fun onCopyListener() {
                        // Copies the article description, not its link.
                        SocialUtils.getSocialUtils().copyText(detailBean.description)
                    }
                }).show()
        }
    }
    /**
     * Builds a web link card from the detail response and sends it to the chosen platform.
     */
    private fun share(mode: SHARE_MEDIA, detailBean: GetNewsDetailResponseBean){
        // The thumbnail comes from the author's face image. If that image cannot be loaded, the
        // launcher icon is decoded instead, so bitmap is non-null below.
        var bitmap = BitmapUtils.getLocalOrNetBitmap(detailBean.face)
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        }
        // The link target is the detail URL, with the article title and description as card text.
        val web = UMWeb(detailBean.detail)
        web.title = detailBean.title
        val thumb = UMImage(_mActivity, BitmapUtils.getBitmapUtils().compressBitmapToData(bitmap!!,32f))
        web.setThumb(thumb)
        web.description = detailBean.description
        ShareAction(_mActivity)
            .setPlatform(mode)
            .withMedia(web)
            .share()
    }
}
