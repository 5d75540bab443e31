/*
 * Shares a message through the WeChat SDK, reading the app id from the manifest on each call
 * rather than storing it. Each share builds an API object, registers the id, then sends one
 * request. When the id is absent, the call logs a warning and does nothing else.
 */
package com.data.xxttaz.util

import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatUtils private constructor() {

    companion object {
        private const val TAG = "WeChatUtils"

        /**
         * The WeChat app id is read from this <meta-data> of the <application> in the manifest.
         */
        private const val APP_ID_META_DATA = "WECHAT_APP_ID"

        private val instance by lazy { WeChatUtils() }

        @JvmStatic
        fun getWechatUtils(): WeChatUtils = instance
    }

    /**
     * Sends [message] to WeChat. [mode]: 0 chat, 1 timeline (moments), 2 favourites.
     */
    fun shareToWechat(activity: Activity, message: WXMediaMessage, mode: Int) {
        val appId = getAppId(activity)
        if (appId.isNullOrBlank()) {
            Log.w(TAG, "no $APP_ID_META_DATA meta-data in the manifest, nothing shared")
            return
        }
        val api = WXAPIFactory.createWXAPI(activity, appId, true)
        api.registerApp(appId)
        val req = SendMessageToWX.Req()
        // The timestamp makes each request's transaction tag distinct, so a reply can be matched
        // to its share.
        req.transaction = "share" + System.currentTimeMillis()
        req.message = message
        // Any mode other than 1 or 2, such as 0 or 5, falls back to a chat session.
        req.scene = when (mode) {
            1 -> SendMessageToWX.Req.WXSceneTimeline
            2 -> SendMessageToWX.Req.WXSceneFavorite
            else -> SendMessageToWX.Req.WXSceneSession
        }
        api.sendReq(req)
    }

    private fun getAppId(activity: Activity): String? {
        // GET_META_DATA is required; without it, metaData comes back null.
        val info = activity.packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString(APP_ID_META_DATA)
    }
}
