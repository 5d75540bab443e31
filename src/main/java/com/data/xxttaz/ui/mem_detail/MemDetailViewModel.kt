/*
 * Loads a member's profile and paged news through ApiService and publishes the results as LiveData
 * for a screen to observe. getMemData fills memData and seeds isFollowState and friendCountState,
 * which saveFollowMem later updates after a follow change and also announces as a MemBean on the
 * MEM_BEAN event channel. getMemNews carries a cursor from one call to the next, and a refresh
 * resets it to fetch the first page again.
 */
package com.data.xxttaz.ui.mem_detail

import androidx.lifecycle.MutableLiveData
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.MEM_BEAN
import com.data.xxttaz.data.response.GetMemDataResponseBean
import com.data.xxttaz.data.response.GetMemNewsResponseBean
import com.data.xxttaz.data.response.MemBean
import com.data.xxttaz.data.state.ListDataUiState
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class MemDetailViewModel(private val apiService: ApiService) : BaseViewModel() {

    val memData = MutableLiveData<GetMemDataResponseBean>()
    val memList = MutableLiveData<ListDataUiState<GetMemNewsResponseBean.ListBean>>()
    val isFollowState = MutableLiveData<Int>()
    val friendCountState = MutableLiveData<Int>()

    /**
     * Paging position returned by the last successful news page; empty asks for the first page.
     */
    private var cursor = ""
    lateinit var mainMid: String

    fun getMemData(mainMid: String) {
        this.mainMid = mainMid
        request(
            {
                apiService.getMemberData(mainMid)
            },
            {
                memData.postValue(it)
                isFollowState.postValue(it.isFollow)
                friendCountState.postValue(it.friend.toInt())
            },
            {
                //失败
            })
    }

    fun getMemNews(isRefresh: Boolean, mainMid: String) {
        if (isRefresh) {
            cursor = ""
        }
        request(
            {
                apiService.getMemberNews(mainMid, cursor)
            },
            {
                // hasMore is judged by page size: 20 items means another page may exist, 19 means
                // the list has ended.
                val listDataUiState = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.list.isEmpty(),
                    hasMore = it.list.size >= 20,
                    listData = it.list
                )
                // The cursor advances only on success, so a failed load-more retries from the same
                // position.
                cursor = it.cursor
                memList.postValue(listDataUiState)
            },
            {
                //失败: the first load or load-more ends and shows the failure
                memList.postValue(ListDataUiState(isSuccess = false, isRefresh = isRefresh, errMessage = it.errorMsg))
            })
    }

    fun saveFollowMem(mainMid: String, isFollow: Int) {
        request(
            {
                apiService.saveFollowMem(mainMid, isFollow)
            },
            {
                isFollowState.postValue(isFollow)
                val memBean = MemBean(mainMid, isFollow)
                LiveEventBus.get(MEM_BEAN, MemBean::class.java).post(memBean)
                // Shifts the held count by one instead of refetching; if no count was loaded yet,
                // null is posted.
                friendCountState.postValue(
                    friendCountState.value?.plus(
                        if (isFollow == 1) 1 else -1
                    )
                )
            },
            {
                //失败
            }, true)
    }
}
