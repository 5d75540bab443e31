/*
 * Sends profile edits and avatar uploads through ApiService and reports each outcome through
 * LiveData. uploadImage posts the uploaded image URL to picPath, or null on failure. saveMemData
 * saves a name and avatar, writes both to Preference, rebroadcasts them on LiveEventBus and then
 * sets saveState to true.
 */
package com.data.xxttaz.ui.edit_user

import androidx.lifecycle.MutableLiveData
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.MID
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.USER_FACE
import com.data.xxttaz.data.USER_NAME
import com.data.xxttaz.util.DateUtils
import com.data.xxttaz.util.Md5Utils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import java.io.File
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class EditUserViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * Only ever set to true, once a save succeeds; a failed save leaves it unchanged.
     */
    val saveState = MutableLiveData<Boolean>()
    val picPath=MutableLiveData<String?>()
    fun saveMemData(name: String, avatar: String?) {
        request(
            { apiService.saveMemData(name, avatar.orEmpty()) },
            {
                // Assigning these delegated locals goes through Preference under the same keys
                // that the LiveEventBus posts below use, so the stored values and the broadcast
                // values match.
                var pName by Preference(USER_NAME, "")
                var pic by Preference(USER_FACE, "")
                pName = name
                // A null avatar is stored and sent as an empty string.
                pic = avatar.orEmpty()
                LiveEventBus.get(USER_NAME, String::class.java).post(pName)
                LiveEventBus.get(USER_FACE, String::class.java).post(pic)
                saveState.postValue(true)
            }, {
            },
            true
        )
    }
    fun uploadImage(path: String) {
        val file = File(path)
        // Read once. A blank id is still sent as the mid field, while the token falls back to a
        // fixed literal.
        val mid by Preference(MID,"")
        // token = md5(md5(mid 或 "666") + md5(盐) + md5(当前时间))
        var token=mid.ifBlank { "666" }
        token=Md5Utils.md5(token)+Md5Utils.md5("YOUR_TOKEN_SALT")+
                Md5Utils.md5((DateUtils.formatDateToDashYearMonthDayHourMinute(Date(System.currentTimeMillis()))))
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("image", file.name,file.asRequestBody("image/jpg".toMediaTypeOrNull()))
            .addFormDataPart("version", "1.0.1")
            .addFormDataPart("mid",mid)
            .addFormDataPart("token",Md5Utils.md5(token))
            .build()
        request(
            { apiService.uploadImage(requestBody.parts) },
            {
                picPath.postValue(it.url)
            }, {
            // Failure posts null so observers can tell it apart from a URL.
            picPath.postValue(null)
            },
            true
        )
    }
}
