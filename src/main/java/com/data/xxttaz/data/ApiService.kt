/*
 * Declares the app's HTTP endpoints as a Retrofit interface in which every call is a suspend POST
 * to a path relative to the configured base URL. Each parameter becomes a form field, except in
 * the image upload, which sends multipart parts. Each result is wrapped in BaseResponse around a
 * typed bean. The save and login-code calls get back BaseResponse<String>. List endpoints page in
 * two ways: some take a page number and a size (num, usually defaulting to 20), and others take an
 * opaque cursor string.
 */
package com.data.xxttaz.data

import com.data.xxttaz.data.response.GetMemAnswerResponseBean
import com.data.xxttaz.data.response.GetMemCollectResponseBean
import com.data.xxttaz.data.response.GetMemDataResponseBean
import com.data.xxttaz.data.response.GetMemNewsResponseBean
import com.data.xxttaz.data.response.GetMemberFollowResponseBean
import com.data.xxttaz.data.response.GetMemberListResponseBean
import com.data.xxttaz.data.response.GetNavDataResponseBean
import com.data.xxttaz.data.response.GetNewsDetailResponseBean
import com.data.xxttaz.data.response.GetNewsFeedBackResponseBean
import com.data.xxttaz.data.response.GetNewsFollowResponseBean
import com.data.xxttaz.data.response.GetNewsListResponseBean
import com.data.xxttaz.data.response.GetNewsLivesResponseBean
import com.data.xxttaz.data.response.GetNewsMsgResponseBean
import com.data.xxttaz.data.response.GetNewsQualityResponseBean
import com.data.xxttaz.data.response.GetSlideDataResponseBean
import com.data.xxttaz.data.response.MemLoginResponseBean
import com.data.xxttaz.data.response.SearchNewsResponseBean
import com.data.xxttaz.data.response.UploadImageResponseBean
import com.wukangjie.baselib.model.BaseResponse
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit generates the implementation at runtime. Each call suspends until the body is parsed,
 * and for these body-returning suspend methods a non-2xx status surfaces as a thrown HttpException
 * rather than as a BaseResponse.
 */
interface ApiService {

    /**
     * Because face defaults to an empty value rather than null, the field is still posted when the
     * caller omits it, unlike the null-defaulted fields below, which Retrofit leaves out of the
     * form.
     */
    @POST("Save/saveMemData")
    @FormUrlEncoded
    suspend fun saveMemData(
        @Field("uname") uname: String,
        @Field("face") face: String = ""
    ): BaseResponse<String>

    @POST("Upload/uploadImage")
    @Multipart
    suspend fun uploadImage(
        @Part image: List<MultipartBody.Part>
    ): BaseResponse<UploadImageResponseBean>

    /**
     * When key is left null, Retrofit omits the field entirely, so the form body is empty.
     */
    @POST("Nav/getNavData")
    @FormUrlEncoded
    suspend fun getNavData(
        @Field("key") key: String? = null
    ): BaseResponse<GetNavDataResponseBean>

    @POST("Nav/getSlideData")
    @FormUrlEncoded
    suspend fun getSlideData(
        @Field("key") key: String? = null
    ): BaseResponse<GetSlideDataResponseBean>

    /**
     * This uses page-number paging, with page starting at 1 and 20 items per page unless the
     * caller overrides num.
     */
    @POST("News/getNewsList")
    @FormUrlEncoded
    suspend fun getNewsList(
        @Field("type") type: String,
        @Field("page") page: Int = 1,
        @Field("num") num: Int = 20
    ): BaseResponse<GetNewsListResponseBean>

    @POST("News/getNewsQuality")
    @FormUrlEncoded
    suspend fun getNewsQuality(
        @Field("cursor") cursor: String
    ): BaseResponse<GetNewsQualityResponseBean>

    /**
     * This returns the same bean type as getNewsQuality, so both can feed the same parsing and
     * display code.
     */
    @POST("News/getNewsNav")
    @FormUrlEncoded
    suspend fun getNewsNav(
        @Field("nav_id") navId: String,
        @Field("cursor") cursor: String
    ): BaseResponse<GetNewsQualityResponseBean>

    @POST("News/getNewsDetail")
    @FormUrlEncoded
    suspend fun getNewsDetail(
        @Field("news_id") newsId: String
    ): BaseResponse<GetNewsDetailResponseBean>

    @POST("News/getNewsFeedback")
    @FormUrlEncoded
    suspend fun getNewsFeedback(
        @Field("news_id") newsId: String
    ): BaseResponse<GetNewsFeedBackResponseBean>

    /**
     * This returns only the nested ListBean shape rather than the full feedback response.
     */
    @POST("News/getFeedbackChild")
    @FormUrlEncoded
    suspend fun getFeedbackChild(
        @Field("fid") fid: String
    ): BaseResponse<GetNewsFeedBackResponseBean.ListBean>

    /**
     * A null fid is dropped from the form, so one endpoint serves calls both with and without it.
     */
    @POST("Save/saveCommentNews")
    @FormUrlEncoded
    suspend fun saveCommentNews(
        @Field("news_id") newsId: String,
        @Field("msg") msg: String,
        @Field("fid") fid: String? = null
    ): BaseResponse<String>

    /**
     * isHot is posted as an integer field next to the cursor, and its accepted values are not
     * shown here.
     */
    @POST("News/getNewsLives")
    @FormUrlEncoded
    suspend fun getNewsLives(
        @Field("is_hot") isHot: Int,
        @Field("cursor") cursor: String
    ): BaseResponse<GetNewsLivesResponseBean>

    @POST("News/getNewsMsg")
    @FormUrlEncoded
    suspend fun getNewsMsg(
        @Field("cursor") cursor: String
    ): BaseResponse<GetNewsMsgResponseBean>

    @POST("News/getNewsFollow")
    @FormUrlEncoded
    suspend fun getNewsFollow(
        @Field("cursor") cursor: String
    ): BaseResponse<GetNewsFollowResponseBean>

    @POST("Save/saveAgreeNews")
    @FormUrlEncoded
    suspend fun saveAgreeNews(
        @Field("news_id") newsId: String,
        @Field("is_agree") isAgree: Int
    ): BaseResponse<String>

    @POST("Save/saveCollectNews")
    @FormUrlEncoded
    suspend fun saveCollectNews(
        @Field("news_id") newsId: String,
        @Field("is_collect") isCollection: Int
    ): BaseResponse<String>

    @POST("Save/saveFollowMem")
    @FormUrlEncoded
    suspend fun saveFollowMem(
        @Field("main_mid") mainMid: String,
        @Field("is_follow") isFollow: Int
    ): BaseResponse<String>

    @POST("Save/saveAgreeFeedback")
    @FormUrlEncoded
    suspend fun saveAgreeFeedback(
        @Field("fid") fid: String,
        @Field("is_agree") isAgree: Int
    ): BaseResponse<String>

    /**
     * The nullable test field is omitted by default. The result shares GetMemDataResponseBean with
     * getMemberData, which instead identifies a member by main_mid.
     */
    @POST("Mem/getMember")
    @FormUrlEncoded
    suspend fun getMember(
        @Field("test") test: String? = null
    ): BaseResponse<GetMemDataResponseBean>

    @POST("Mem/getMemberFollow")
    @FormUrlEncoded
    suspend fun getMemberFollow(
        @Field("page") page: Int,
        @Field("num") num: Int = 20
    ): BaseResponse<GetMemberFollowResponseBean>

    @POST("Mem/getMemberList")
    @FormUrlEncoded
    suspend fun getMemberList(
        @Field("page") page: Int,
        @Field("num") num: Int = 20
    ): BaseResponse<GetMemberListResponseBean>

    @POST("Mem/getMemberData")
    @FormUrlEncoded
    suspend fun getMemberData(
        @Field("main_mid") mainMid: String
    ): BaseResponse<GetMemDataResponseBean>

    @POST("Mem/getMemberNews")
    @FormUrlEncoded
    suspend fun getMemberNews(
        @Field("main_mid") mainMid: String,
        @Field("cursor") cursor: String
    ): BaseResponse<GetMemNewsResponseBean>

    @POST("Mem/getMemberCollect")
    @FormUrlEncoded
    suspend fun getMemberCollect(
        @Field("cursor") cursor: String
    ): BaseResponse<GetMemCollectResponseBean>

    /**
     * This combines an integer is_answer filter with page-number paging.
     */
    @POST("Mem/getMemAnswer")
    @FormUrlEncoded
    suspend fun getMemAnswer(
        @Field("is_answer") isAnswer: Int,
        @Field("page") page: Int,
        @Field("num") num: Int = 20
    ): BaseResponse<GetMemAnswerResponseBean>

    /**
     * Unlike the other paged calls, page and num have no defaults here, so every caller must pass
     * both.
     */
    @POST("Search/searchNews")
    @FormUrlEncoded
    suspend fun searchNews(
        @Field("keywords") keywords: String,
        @Field("page") page: Int,
        @Field("num") num: Int
    ): BaseResponse<SearchNewsResponseBean>

    @POST("Login/sendCode")
    @FormUrlEncoded
    suspend fun sendCode(
        @Field("phone") phone: String
    ): BaseResponse<String>

    /**
     * This posts the same phone field as sendCode, plus the code.
     */
    @POST("Login/memLogin")
    @FormUrlEncoded
    suspend fun memLogin(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): BaseResponse<MemLoginResponseBean>
}
