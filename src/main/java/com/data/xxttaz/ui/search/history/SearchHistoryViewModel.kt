/*
 * Fetches one page of news for the history screen and publishes the result as a ListDataUiState
 * through uiState.
 */
package com.data.xxttaz.ui.search.history

import androidx.lifecycle.MutableLiveData

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetNewsListResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class SearchHistoryViewModel(private val apiService: ApiService) : BaseViewModel() {

    val uiState = MutableLiveData<ListDataUiState<GetNewsListResponseBean.ListBean>>()

    fun getNewsList(isRefresh: Boolean, type: String) {
        // Always asks for page 1 with 10 items. Success reports empty when the returned list is;
        // failure posts a false first flag with an empty list.
        request(
            { apiService.getNewsList(type, 1, 10) },
            {
                val listData =
                    ListDataUiState(true, isRefresh, it.list.isEmpty(), false, it.list)
                uiState.postValue(listData)
            },
            {
                val listData =
                    ListDataUiState(false, isRefresh, true, false, mutableListOf<GetNewsListResponseBean.ListBean>())
                uiState.postValue(listData)
            }
        )
    }
}
