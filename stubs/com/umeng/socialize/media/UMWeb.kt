// Stand-in for the Umeng share SDK (com.umeng.socialize): a web link to share.
package com.umeng.socialize.media

class UMWeb(val url: String) {

    var title: String? = null
    var description: String? = null
    internal var thumbImage: UMImage? = null

    fun setThumb(thumb: UMImage) {
        thumbImage = thumb
    }
}
