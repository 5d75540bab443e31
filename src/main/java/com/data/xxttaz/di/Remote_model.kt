/*
 * Koin module for networking. It holds one OkHttpClient whose interceptor appends the stored
 * member id to every form-encoded body, and one ApiService built by Retrofit on that client with
 * Gson conversion. newsBaseUrl() is read only when ApiService is first resolved, so the system
 * property or meta-data must be in place by then; missing meta-data throws through !!.
 */
package com.data.xxttaz.di

import android.content.pm.PackageManager
import com.data.xxttaz.data.ApiService
import com.data.xxttaz.data.MID
import com.data.xxttaz.data.Preference
import com.wukangjie.baselib.base.BaseApplication
import okhttp3.FormBody
import okhttp3.OkHttpClient
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The news server's address is a setting: the system property "news.base.url" (the start command and the tests set
 * it to the stub server they start), else the manifest's meta-data "NEWS_BASE_URL".
 */
fun newsBaseUrl(): String = System.getProperty("news.base.url") ?: BaseApplication.AppContext.packageManager
    .getApplicationInfo(BaseApplication.AppContext.packageName, PackageManager.GET_META_DATA)
    .metaData.getString("NEWS_BASE_URL")!!

/**
 * 项目网络仓库配置: every form request carries the stored member id ("mid"), as the upload's multipart form does.
 */
val remoteModule = module {
    // A single instance, so every ApiService call shares this client, its connection pool and its
    // interceptor.
    single<OkHttpClient> {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                val body = request.body
                if (body is FormBody) {
                    // Read on every request, so a change to the stored mid applies from the next
                    // call on; an unset mid sends the delegate's default.
                    val mid by Preference(MID, "")
                    val form = FormBody.Builder()
                    // addEncoded copies the pairs that are already encoded without encoding them a
                    // second time.
                    for (i in 0 until body.size) form.addEncoded(body.encodedName(i), body.encodedValue(i))
                    form.add(MID, mid)
                    // The rebuilt body replaces the original under the same method; a form that
                    // already carries a mid field ends up with two.
                    chain.proceed(request.newBuilder().method(request.method, form.build()).build())
                } else {
                    // Bodies that are not forms, multipart ones included, and requests without a
                    // body pass through unchanged.
                    chain.proceed(request)
                }
            }
            .build()
    }
    single<ApiService> {
        Retrofit.Builder()
            .baseUrl(newsBaseUrl())
            .client(get())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
