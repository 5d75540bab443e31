// Stand-in for the maker's base library (com.wukangjie.baselib): JSON to bean and back with Gson.
package com.wukangjie.baselib.util

import com.google.gson.Gson
import java.lang.reflect.Type

object GsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun <T> jsonToBean(json: String, type: Type): T = gson.fromJson(json, type)

    @JvmStatic
    fun beanToJson(any: Any): String = gson.toJson(any)
}
