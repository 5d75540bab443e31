// Stand-in for the Umeng share SDK (com.umeng.socialize): an image to share, here given as encoded bytes.
package com.umeng.socialize.media

import android.content.Context

@Suppress("UNUSED_PARAMETER")
class UMImage(context: Context, internal val data: ByteArray)
