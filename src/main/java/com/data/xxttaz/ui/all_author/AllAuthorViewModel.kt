/*
 * Loads the member list page by page and saves follow changes, reporting results through LiveData.
 * page counts pages already requested: a refresh sets it to 0 and each request pre-increments it,
 * so a refresh asks for page 1 and each load-more for the next. Both success and failure post a
 * ListDataUiState to uiState. A follow save posts true to focusState only when it succeeds.
 */
package com.data.xxttaz.ui.all_author

import androidx.lifecycle.MutableLiveData
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetMemberListResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class AllAuthorViewModel(private val apiService: ApiService) : BaseViewModel() {

    val uiState = MutableLiveData<ListDataUiState<GetMemberListResponseBean.ListBean>>()
    val focusState = MutableLiveData<Boolean>()
    private var page =0


    fun getMemberList(isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        request({
            // For example, refresh asks for page 1, then two load-mores ask for 2 and 3. A failure
            // on 3 moves page back to 2.
            apiService.getMemberList(++page)
        },{
            val listDataUiState = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isEmpty(),
                // Twenty or more rows means more may follow.
                hasMore = it.list.size >= 20,
                listData = it.list
            )

            uiState.postValue(listDataUiState)
        },{
            // The failed page is asked for again next time.
            page--
            val listDataUiState = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                isEmpty = true,
                hasMore = false,
                listData = arrayListOf<GetMemberListResponseBean.ListBean>()
            )

            uiState.postValue(listDataUiState)
        })
    }

    // focus is the current follow state; the request sends the toggled state
    fun saveFollowMem(mid: String, focus: Boolean) {
        request({
            apiService.saveFollowMem(mid, if (focus) 0 else 1)
        },{
            focusState.postValue(true)
        },{

        },true)
    }
}
