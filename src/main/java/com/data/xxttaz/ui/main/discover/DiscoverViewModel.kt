/*
 * Fetches page 1 of the member list through ApiService and publishes the outcome as a
 * ListDataUiState on uiState, which the discover screen observes.
 */
package com.data.xxttaz.ui.main.discover

import androidx.lifecycle.MutableLiveData
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetMemberListResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class DiscoverViewModel(private val apiService: ApiService):BaseViewModel(){

    val  uiState = MutableLiveData<ListDataUiState<GetMemberListResponseBean.ListBean>>()

    fun getMemberList(){
        request({apiService.getMemberList(1)},{
            val dataUiState = ListDataUiState<GetMemberListResponseBean.ListBean>(true,
                    true,it.list.isEmpty(),false,
                    it.list)
            uiState.postValue(dataUiState)
        },{
            // On failure an empty list state is posted, with the first flag false, so the observer
            // still leaves its loading view.
            val dataUiState = ListDataUiState<GetMemberListResponseBean.ListBean>(false,
                    true,true,false,arrayListOf())
            uiState.postValue(dataUiState)
        }
        )
    }
}
