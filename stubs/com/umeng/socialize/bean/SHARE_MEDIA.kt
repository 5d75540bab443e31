// Stand-in for the Umeng share SDK (com.umeng.socialize): the share targets.
package com.umeng.socialize.bean

enum class SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE
}
