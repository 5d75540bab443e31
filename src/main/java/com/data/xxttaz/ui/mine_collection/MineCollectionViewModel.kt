/*
 * Loads the member's collection list one page at a time using a server-supplied cursor, and posts
 * each result to uiState for an observer to render. A refresh clears the cursor so the server
 * starts from the first page. Each successful response stores the next cursor.
 */
package com.data.xxttaz.ui.mine_collection

import androidx.lifecycle.MutableLiveData

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetMemCollectResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class MineCollectionViewModel(private val apiService: ApiService) : BaseViewModel() {
    val uiState = MutableLiveData<ListDataUiState<GetMemCollectResponseBean.ListBean>>()
    /**
     * Starts empty. It is replaced only by a successful response, so after a failed call the next
     * request resends the same cursor.
     */
    private var cursor = ""

    fun getMemberCollect(isRefresh : Boolean){
        if (isRefresh)  cursor = ""
        request({
            apiService.getMemberCollect(cursor) },
            {
                // A page of 20 or more items is posted as possibly having more; a page of 19 is
                // posted as the end of the list.
                cursor = it.cursor
                uiState.postValue(
                    ListDataUiState(true, isRefresh,
                        it.list.isEmpty(), it.list.size >= 20, it.list)
                )
            },{
                // On failure, an empty list is posted with the success flag false.
                uiState.postValue(
                    ListDataUiState(false, isRefresh,
                        true, false, arrayListOf<GetMemCollectResponseBean.ListBean>())
                )
            })
    }
}
