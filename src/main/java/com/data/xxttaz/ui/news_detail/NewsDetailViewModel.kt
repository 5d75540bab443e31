/*
 * Drives a news detail screen. It loads the article, its comments and a related news list through
 * ApiService via BaseViewModel's request helper, and posts each result into LiveData fields for
 * the view to observe. Like states for the article and for each comment are stored locally in Room
 * through the two DAOs and merged into server data on Dispatchers.IO. newsId must be set and
 * getNewsDetail must have delivered first, because the collect and like toggles read isCollect,
 * isLike and likeCount and update the newsBean it creates.
 */
package com.data.xxttaz.ui.news_detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.data.xxttaz.base.App
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.NEWS_BEAN
import com.data.xxttaz.data.response.GetNewsDetailResponseBean
import com.data.xxttaz.data.response.GetNewsFeedBackResponseBean
import com.data.xxttaz.data.response.GetNewsListResponseBean
import com.data.xxttaz.data.response.NewsBean
import com.data.xxttaz.ext.shortToast
import com.data.xxttaz.room.comment_data.CommentData
import com.data.xxttaz.room.comment_data.CommentDataDao
import com.data.xxttaz.room.news_data.NewsData
import com.data.xxttaz.room.news_data.NewsDataDao
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wukangjie.baselib.base.BaseApplication
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsDetailViewModel(
    private val apiService: ApiService,
    internal val newsDataDao: NewsDataDao,
    internal val commentDataDao: CommentDataDao
) : BaseViewModel() {

    val newsDetail: MutableLiveData<GetNewsDetailResponseBean> =
        MutableLiveData<GetNewsDetailResponseBean>()
    val newsList: MutableLiveData<List<GetNewsListResponseBean.ListBean>> =
        MutableLiveData<List<GetNewsListResponseBean.ListBean>>()
    val commentList: MutableLiveData<List<GetNewsFeedBackResponseBean.ListBean>> =
        MutableLiveData<List<GetNewsFeedBackResponseBean.ListBean>>()
    val isCollect: MutableLiveData<Int> =
        MutableLiveData<Int>()

    val isFollow: MutableLiveData<Int> =
        MutableLiveData<Int>()

    val isLike: MutableLiveData<Int> =
        MutableLiveData<Int>()

    val dataLike: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>(false)

    val likeCount: MutableLiveData<Int> =
        MutableLiveData<Int>()

    /**
     * Must be assigned before any load or save call, since every request here passes it as the
     * article id.
     */
    var newsId: String = ""
    private lateinit var newsBean: NewsBean

    /**
     * Shared scratch list that listAllData fills; getNewsFeedback replaces it before each
     * top-level comment.
     */
    private lateinit var childrenList: ArrayList<GetNewsFeedBackResponseBean.ListBean.Children>

    fun getNewsDetail() {
        // A fresh NewsBean per load, so later toggles broadcast the current article's id with
        // updated flags.
        newsBean = NewsBean(newsId)
        request({ apiService.getNewsDetail(newsId) }, { response ->
            newsDetail.postValue(response)
            isCollect.postValue(response.isCollect)
            newsBean.isCollect = response.isCollect
            isFollow.postValue(response.isFollow)
            likeCount.postValue(response.goodpost.toInt())
            // The article's like state comes from the local Room row, not the response; with no
            // row it defaults to 0.
            viewModelScope.launch(Dispatchers.IO) {
                newsDataDao.query(response.newsId)?.let {
                    newsBean.isLike = it.isLike
                    isLike.postValue(it.isLike)
                } ?: let {
                    newsBean.isLike = 0
                    isLike.postValue(0)
                }
            }
        }, {})
    }

    fun getNewsFeedback() {
        request({ apiService.getNewsFeedback(newsId) }, { data ->
            viewModelScope.launch(Dispatchers.IO) {
                val feedbackList = ArrayList<GetNewsFeedBackResponseBean.ListBean>()
                data.list.forEach { listBean ->
                    childrenList = arrayListOf()
                    if (listBean.children.isNotEmpty()) {
                        // For comment A with reply B, where B has reply C, the flattened list is
                        // [C tagged with B, B tagged with A].
                        listAllData(listBean.children, listBean.username, listBean.mid)
                        listBean.children = childrenList
                    }
                    // fid is parsed with toInt, so a non-numeric fid throws here; without a local
                    // row the like state is 0.
                    commentDataDao.query(listBean.fid.toInt())?.let {
                        listBean.isLike = it.isLike
                    } ?: let {
                        listBean.isLike = 0
                    }
                    feedbackList.add(listBean)
                }
                commentList.postValue(feedbackList)
            }
        }, {})
    }

    fun getNewsList() {
        // On failure null is posted, so observers of newsList must accept null.
        request({ apiService.getNewsList("2", 1, 9) }, { data ->
            newsList.postValue(data.list)
        }, { newsList.postValue(null) })
    }

    fun saveFollowMem(mainMid: String, isFollow: Int) {
        request({ apiService.saveFollowMem(mainMid, isFollow) }, {
            // Mutates the current detail object in place and posts it again so observers see the
            // new follow state.
            val detailNews = newsDetail.value
            detailNews?.isFollow = isFollow
            newsDetail.postValue(detailNews)
        }, {}, true)
    }

    // Flattens nested replies into childrenList, tagging each with its parent's name and id.
    internal suspend fun listAllData(
        children: List<GetNewsFeedBackResponseBean.ListBean.Children>,
        parentName: String,
        parentMid: String
    ) {
        // Depth-first, so a reply's own descendants are appended before the reply itself.
        children.forEach { child ->
            if (child.children.isNotEmpty()) listAllData(child.children, child.username, child.mid)
            child.pUserName = parentName
            child.pMid = parentMid
            commentDataDao.query(child.fid.toInt())?.let { data ->
                child.isLike = data.isLike
            } ?: run {
                child.isLike = 0
            }
            childrenList.add(child)
        }
    }

    fun saveCollectNews() {
        // Flips 0 to 1 and 1 to 0; the !! throws if getNewsDetail has not yet posted a value.
        val value = (isCollect.value!! + 1) % 2
        request({ apiService.saveCollectNews(newsId, value) }, {
            newsBean.isCollect = value
            LiveEventBus.get(NEWS_BEAN, NewsBean::class.java).post(newsBean)
            if (value == 1) shortToast("收藏成功", App.application)
            else shortToast("取消收藏", App.application)
            isCollect.postValue(value)
        }, {}, true)
    }

    fun saveAgreeNews() {
        // Same flip as collect; the result drives the request, Room, the broadcast and the count.
        val value = (isLike.value!! + 1) % 2
        request({ apiService.saveAgreeNews(newsId, value) }, {
            newsBean.isLike = value
            LiveEventBus.get(NEWS_BEAN, NewsBean::class.java).post(newsBean)
            // Manual upsert: updates the existing row or inserts a new one, so the like survives a
            // reload of the article.
            viewModelScope.launch(Dispatchers.IO) {
                newsDataDao.query(newsId)?.let {
                    it.isLike = value
                    newsDataDao.update(it)
                } ?: let {
                    newsDataDao.insert(NewsData(newsId, value))
                }
            }
            isLike.postValue(value)
            // Adjusts the count locally instead of reloading, e.g. 10 with value 1 becomes 11, and
            // with value 0 becomes 9.
            likeCount.postValue(likeCount.value!! + if (value == 1) 1 else -1)
        }, {}, true)
    }

    fun saveCommentNews(msg: String, fid: String? = null) {
        request({ apiService.saveCommentNews(newsId, msg, fid) }, {
            shortToast("评论成功，等待审核通过", BaseApplication.AppContext.applicationContext)
        }, {}, true)
    }

    fun saveAgreeFeedback(fid: String, like: Int) {
        // The new state comes from the caller's like argument, not from any stored state here.
        val value = (like + 1) % 2
        request({ apiService.saveAgreeFeedback(fid, value) }, {
            // Signals success to the view; commentList is left unchanged, so the view must update
            // the item itself.
            dataLike.postValue(true)
            viewModelScope.launch(Dispatchers.IO) {
                commentDataDao.query(fid.toInt())?.let {
                    it.isLike = value
                    commentDataDao.update(it)
                } ?: let {
                    commentDataDao.insert(CommentData(fid.toInt(), value))
                }
            }
        }, {
            // Posts false on failure so the view can tell a failed toggle from a successful one.
            dataLike.postValue(false)
        }, true)
    }
}
