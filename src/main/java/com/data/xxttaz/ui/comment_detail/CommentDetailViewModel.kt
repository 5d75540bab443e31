/*
 * Shows one comment thread: loads a top comment with its nested replies from ApiService, adds like
 * states saved locally through CommentDataDao, and publishes the top comment and a flat reply list
 * as LiveData. getFeedbackChild must run first, since it sets parentFid and childrenList, which
 * the other methods read. Likes and replies go to the server first. Only on success is the local
 * like state written or the thread reloaded.
 */
package com.data.xxttaz.ui.comment_detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetNewsFeedBackResponseBean
import com.data.xxttaz.room.comment_data.CommentData
import com.data.xxttaz.room.comment_data.CommentDataDao
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommentDetailViewModel(
    private val apiService: ApiService,
    private val commentDataDao: CommentDataDao
) : BaseViewModel() {

    val commentList = MutableLiveData<List<GetNewsFeedBackResponseBean.ListBean.Children>>()
    val topBean = MutableLiveData<GetNewsFeedBackResponseBean.ListBean>()
    val topIsLike = MutableLiveData<Int>()
    val dataLike = MutableLiveData<Boolean>()
    /**
     * Set by getFeedbackChild. Calling saveAgreeFeedback or saveCommentNews before that throws.
     */
    private lateinit var parentFid: String
    private lateinit var childrenList: ArrayList<GetNewsFeedBackResponseBean.ListBean.Children>

    fun getFeedbackChild(fid: String) {
        parentFid = fid
        request({
            apiService.getFeedbackChild(fid)
        }, {
            // DAO calls run on the IO dispatcher, so results are sent with postValue.
            viewModelScope.launch(Dispatchers.IO) {
                it.isLike = commentDataDao.query(it.fid.toInt())?.isLike ?: 0
                topBean.postValue(it)
                // A fresh list on each load, so a reload after posting does not append to the old
                // replies.
                childrenList = ArrayList()
                if (it.children.isNotEmpty()) {
                    listAllData(it.children, it.username, it.mid)
                }
                commentList.postValue(childrenList)
            }
        }, {

        })
    }

    // Flattens the reply tree into childrenList, deepest replies first,
    // tagging each reply with its parent's user name and mid and the stored like state.
    suspend fun listAllData(
        children: List<GetNewsFeedBackResponseBean.ListBean.Children>,
        parentName: String,
        parentMid: String
    ) {
        // Example: if B replies to A, B is added before A.
        for (child in children) {
            if (child.children.isNotEmpty()) {
                listAllData(child.children, child.username, child.mid)
            }
            child.pUserName = parentName
            child.pMid = parentMid
            // No stored row counts as not liked (0). fid must be numeric text, because toInt
            // throws otherwise.
            child.isLike = commentDataDao.query(child.fid.toInt())?.isLike ?: 0
            childrenList.add(child)
        }
    }

    fun saveAgreeFeedback(fid: String, like: Int) {
        // Toggles between 0 and 1
        val newLike = (like + 1) % 2
        request({
            apiService.saveAgreeFeedback(fid = fid, isAgree = newLike)
        }, {
            // The top comment gets its new like value. A reply only signals success through
            // dataLike.
            if (fid == parentFid) {
                topIsLike.postValue(newLike)
            } else {
                dataLike.postValue(true)
            }
            viewModelScope.launch(Dispatchers.IO) {
                val query = commentDataDao.query(fid.toInt())
                // Inserts on the first like of this fid and updates the stored row after that.
                if (query == null) {
                    val commentData = CommentData(fid.toInt(), newLike)
                    commentDataDao.insert(commentData)
                } else {
                    query.isLike = newLike
                    commentDataDao.update(query)
                }
            }
        }, {
            dataLike.postValue(false)
        }, true)
    }

    fun saveCommentNews(msg: String, newsId: String, fid: String?) {
        request({
            apiService.saveCommentNews(
                newsId, msg,
                if (fid.isNullOrBlank()) parentFid else fid
            )
        }, {
            // Reloads the whole thread so the new reply appears with its parent tags.
            getFeedbackChild(parentFid)
        }, {

        }, true)
    }

}
