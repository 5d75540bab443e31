/*
 * Fetches page 1 of the news list for a type and publishes the outcome to uiState. A failure is
 * turned into an unsuccessful, empty state, so the fragment sees a result either way.
 */
package com.data.xxttaz.ui.main.discover.child

import androidx.lifecycle.MutableLiveData
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetNewsListResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class DiscoverChildViewModel(private val apiService: ApiService): BaseViewModel() {
    val uiState = MutableLiveData<ListDataUiState<GetNewsListResponseBean.ListBean>>()

    fun getNewsList(isRefresh: Boolean, type: String){
        // The page and size are fixed at 1 and 15, so isRefresh only labels the result.
        request({apiService.getNewsList(type, 1, 15)},{
            val listDataUiState = ListDataUiState(true, isRefresh, it.list.isEmpty(), false, it.list)
            uiState.postValue(listDataUiState)
        },{
            // A failure posts an empty list flagged as empty, never a null one. postValue can be
            // called from any thread.
            val listDataUiState = ListDataUiState(false, isRefresh, true, false, arrayListOf<GetNewsListResponseBean.ListBean>())
            uiState.postValue(listDataUiState)
        })
    }
}
