/*
 * Loads the member's answers one page at a time through apiService.getMemAnswer and publishes each
 * result to uiState as a ListDataUiState. The page counter is shared across calls, so a refresh
 * must reset it before later load-more calls continue from there.
 */
package com.data.xxttaz.ui.mine_comment

import androidx.lifecycle.MutableLiveData

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetMemAnswerResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class MineCommentViewModel (
    private val apiService: ApiService
) : BaseViewModel() {

    val uiState : MutableLiveData<ListDataUiState<GetMemAnswerResponseBean.ListBean>> = MutableLiveData()
    /**
     * Holds the last page requested, with 0 meaning nothing is loaded yet, so the pre-increment
     * makes the first request ask for page 1.
     */
    private var page = 0

    fun getMemAnswer(isAnswer: Int,isRefresh : Boolean) {
        if (isRefresh){
            page = 0
        }
        request({
            apiService.getMemAnswer(isAnswer,++page)
        },{
            // A page of 20 or more items means more may follow, so 20 items keep load-more active
            // while 19 end it.
            val listDataUiState = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isEmpty(),
                hasMore = it.list.size>=20,
                listData = it.list
            )
            uiState.postValue(listDataUiState)
        },{
            // The failed page is asked for again next time, and the refresh or load-more ends.
            page--
            uiState.postValue(ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                errMessage = it.errorMsg
            ))
        })
    }

}
