// Stand-in for the maker's base library (com.wukangjie.baselib): the view model base that runs server requests.
package com.wukangjie.baselib.base.viewmodel

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.wukangjie.baselib.base.BaseApplication
import com.wukangjie.baselib.model.BaseResponse
import com.wukangjie.baselib.remote.AppException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

open class BaseViewModel : ViewModel() {

    companion object {
        private const val TAG = "BaseViewModel"
        private const val SUCCESS_CODE = 200
        /** No response was read: no network, timeout, connection refused. */
        private const val NETWORK_ERROR = -1
        /** A response was read but could not be turned into the expected bean. */
        private const val PARSE_ERROR = -2
    }

    /**
     * True while a request made with showStatusLoading runs, false once it has ended either way. BaseFragment
     * observes it on the view model its getViewModel() returns.
     */
    val loadingChange = MutableLiveData<Boolean>()

    /**
     * Runs block on the IO dispatcher within viewModelScope. A code of 200 hands the response's data to success;
     * any other code, and any failure of the call itself, reaches error as an AppException with a readable
     * message. success and error run on the main thread. isTips also shows that message as a toast.
     */
    fun <T> request(
        block: suspend () -> BaseResponse<T>,
        success: (T) -> Unit,
        error: (AppException) -> Unit = {},
        showStatusLoading: Boolean = false,
        isTips: Boolean = false
    ) {
        viewModelScope.launch {
            if (showStatusLoading) loadingChange.value = true
            val response = try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: Throwable) {
                if (showStatusLoading) loadingChange.value = false
                if (e is CancellationException) throw e
                Log.w(TAG, "request failed", e)
                onError(toAppException(e), error, isTips)
                return@launch
            }
            if (showStatusLoading) loadingChange.value = false
            if (response.code == SUCCESS_CODE) {
                success(response.data)
            } else {
                onError(AppException(response.code, response.msg), error, isTips)
            }
        }
    }

    private fun onError(exception: AppException, error: (AppException) -> Unit, isTips: Boolean) {
        if (isTips) {
            Toast.makeText(BaseApplication.AppContext, exception.errorMsg, Toast.LENGTH_SHORT).show()
        }
        error(exception)
    }

    /**
     * MalformedJsonException is an IOException, so the parse cases are tested first.
     */
    private fun toAppException(e: Throwable): AppException = when (e) {
        is HttpException -> AppException(e.code(), "网络请求失败(HTTP ${e.code()})")
        is JsonParseException, is MalformedJsonException -> AppException(PARSE_ERROR, "数据解析失败")
        is IOException -> AppException(NETWORK_ERROR, "网络连接失败，请检查网络")
        else -> AppException(PARSE_ERROR, "数据解析失败")
    }
}
