// Stand-in for the maker's base library (com.wukangjie.baselib): the server's JSON wrapper.
package com.wukangjie.baselib.model

import com.google.gson.annotations.SerializedName

/**
 * {"code": 200, "msg": "...", "data": ...}; code 200 means success, any other code comes with a readable msg.
 */
data class BaseResponse<T>(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val msg: String,
    @SerializedName("data") val data: T
)
