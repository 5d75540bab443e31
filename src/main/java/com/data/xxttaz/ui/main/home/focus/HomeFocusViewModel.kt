/*
 * Loads the followed-news feed page by page, follows or unfollows members, and toggles likes,
 * exposing each outcome through its own LiveData. The feed request sends the stored cursor and
 * replaces it with the one returned, so successive non-refresh calls continue paging. Likes are
 * mirrored in a local table through the DAO, which is read back to fill each item's like flag when
 * a page's count is zero.
 */
package com.data.xxttaz.ui.main.home.focus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetNewsFollowResponseBean
import com.data.xxttaz.room.news_data.NewsData
import com.data.xxttaz.room.news_data.NewsDataDao
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeFocusViewModel(
    private val apiService: ApiService,
    private val newsDataDao: NewsDataDao
) : BaseViewModel() {

    var cursor: String = ""
    val uiState = MutableLiveData<GetNewsFollowResponseBean>()

    /**
     * 获取关注人信息
     */
    fun getNewsFollow(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh clears the cursor so the request starts again from the first page.
            cursor = ""
        }
        // On failure, observers of uiState receive null instead of a response.
        request(
            { apiService.getNewsFollow(cursor) },
            {
                cursor = it.cursor
                it.isRefresh = isRefresh
                // The list is posted once its like flags are filled, so they show at once.
                if (it.count == 0)
                    viewModelScope.launch(Dispatchers.IO) {
                        it.list.forEach { listBean ->
                            newsDataDao.query(listBean.newsId).apply {
                                // Items with no stored row get 0.
                                listBean.isLike = this?.isLike ?: 0
                            }
                        }
                        uiState.postValue(it)
                    }
                else uiState.postValue(it)
            },
            { uiState.postValue(null) })
    }

    val focusState = MutableLiveData<Boolean>()

    /**
     * 关注/取关
     */
    fun saveFollowMem(mid: String, focus: Boolean) {
        request(
            { apiService.saveFollowMem(mid, if (focus) 0 else 1) },
            { focusState.postValue(true) },
            { focusState.postValue(false) },
            showStatusLoading = true
        )
    }

    val isLike = MutableLiveData<Boolean>()

    /**
     * 点赞/取消点赞
     */
    fun saveAgreeNews(newsId: String, like: Int) {
        // Flips the current value: a like of 0 gives 1, and 1 gives 0.
        val status = (like + 1) % 2
        request({ apiService.saveAgreeNews(newsId, status) }, {
            viewModelScope.launch(Dispatchers.IO) {
                // Updates the stored row if one exists, otherwise inserts a new one with this
                // status.
                newsDataDao.query(newsId)?.apply {
                    isLike = status
                    newsDataDao.update(this)
                } ?: newsDataDao.insert(
                    NewsData(
                        newsId,
                        status
                    )
                )
            }
            // Posted right after the database work is launched, without waiting for it to finish.
            isLike.postValue(true)
        }, {
        }, showStatusLoading = true)
    }
}
