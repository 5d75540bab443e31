// Stand-in for the Umeng share SDK (com.umeng.socialize): the share service is not part of this build, so a share only says on the log what it would send.
package com.umeng.socialize

import android.app.Activity
import android.util.Log
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

@Suppress("UNUSED_PARAMETER")
class ShareAction(activity: Activity) {

    private var platform: SHARE_MEDIA? = null
    private var web: UMWeb? = null

    fun setPlatform(platform: SHARE_MEDIA): ShareAction {
        this.platform = platform
        return this
    }

    fun withMedia(web: UMWeb): ShareAction {
        this.web = web
        return this
    }

    /**
     * Only logs here; Umeng's share() hands the content to the chosen platform to share.
     */
    fun share() {
        val web = web
        Log.i(
            "ShareAction", "would share to $platform: url=${web?.url} title=${web?.title} " +
                "description=${web?.description} thumb=${web?.thumbImage?.data?.size ?: 0} bytes"
        )
    }
}
