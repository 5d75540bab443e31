/*
 * Loads pages of news flashes through a cursor and publishes each page to uiState for the list
 * screen. getNewsLives starts from an empty cursor on refresh and otherwise continues from the
 * cursor the previous response returned, so calls for one list must run in page order. For the
 * non-hot feed (isHot 0), it splices date header entries into the fetched list wherever the day
 * changes. It uses currentDashDate to carry the last seen day across pages, so a page that
 * continues the same day gets no repeated header. Failures post an unsuccessful state with an
 * empty list and the error message.
 */
package com.data.xxttaz.ui.main.flash.child

import androidx.lifecycle.MutableLiveData

import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.response.GetNewsLivesResponseBean.ListBean
import com.data.xxttaz.data.state.ListDataUiState
import com.data.xxttaz.util.DateUtils
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

class FlashChildViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * Paging position sent with each request; empty means the first page, and each successful
     * response replaces it with its own cursor.
     */
    private var cursor = ""

    val uiState = MutableLiveData<ListDataUiState<ListBean>>()

    /**
     * Day of the most recent header, kept between calls so a load-more page is compared with the
     * last day of the page before it; a refresh overwrites it from the first entry.
     */
    var currentDashDate = ""

    fun getNewsLives(isHot:Int,isRefresh:Boolean) {
        if (isRefresh){
            cursor = ""
        }
        // The second lambda builds the list state from the response and the third builds the
        // failure state; postValue hands either one to observers.
        request(
            {
                apiService.getNewsLives(isHot,cursor)
            },
            {
                cursor= it.cursor
                val newHeader = ListBean()
                if (isHot==0){
                    if (it.list.isNotEmpty()){
                        // On refresh the list always opens with a header for its first entry's
                        // day, built the same way as the headers below, and currentDashDate is
                        // reset to that day.
                        if (isRefresh){
                            val titleBuilder = StringBuilder()
                            currentDashDate = DateUtils.formatDashYMDHmsToDash(it.list[0].date)

                            if (DateUtils.isToday(currentDashDate)) {
                                titleBuilder.append("今天 ")
                            } else if (DateUtils.isYesterday(currentDashDate)) {
                                titleBuilder.append("昨天 ")
                            }
                            titleBuilder.append(DateUtils.formatDashToWord_Y_M_D(currentDashDate))
                            titleBuilder.append(" ")
                            titleBuilder.append(DateUtils.formatDashToWeek(currentDashDate))
                            newHeader.title = titleBuilder.toString()
                            newHeader.date = currentDashDate
                            it.list.add(0, newHeader)
                        }
                        // 日期变化处插入日期头部
                        var index = 0
                        while (index < it.list.size) {
                            // The bound is read on each pass, so entries pushed down by a header
                            // are still reached. After a header is inserted at index, the shifted
                            // entry is met again at index + 1 with a matching date, so it gets no
                            // second header.
                            val dashDate =
                                    DateUtils.formatDashYMDHmsToDash(it.list[index].date)
                            if (dashDate.isNotBlank() && currentDashDate != dashDate) {
                                currentDashDate = dashDate

                                val titleBuilder = StringBuilder()

                                if (DateUtils.isToday(currentDashDate)) {
                                    titleBuilder.append("今天 ")
                                } else if (DateUtils.isYesterday(currentDashDate)) {
                                    titleBuilder.append("昨天 ")
                                }
                                titleBuilder.append(DateUtils.formatDashToWord_Y_M_D(currentDashDate))
                                titleBuilder.append(" ")
                                titleBuilder.append(DateUtils.formatDashToWeek(currentDashDate))

                                val newHeader =
                                        ListBean()
                                newHeader.title = titleBuilder.toString()
                                newHeader.date = currentDashDate
                                it.list.add(index, newHeader)
                            }
                            index++
                        }

                    }


                }


                // hasMore counts inserted headers too: 19 entries plus one header gives a size of
                // 20, so hasMore is true.
                val uiModel = ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        isEmpty = it.list.isEmpty(),
                        hasMore = it.list.size >= 20,
                        listData = it.list
                )
                uiState.postValue(uiModel)
            },
            {
                val uiModel = ListDataUiState<ListBean>(
                        isSuccess = false,
                        isRefresh = isRefresh,
                        errMessage = it.errorMsg,
                        listData = arrayListOf()
                )
                uiState.postValue(uiModel)
            }
        )
    }
}
