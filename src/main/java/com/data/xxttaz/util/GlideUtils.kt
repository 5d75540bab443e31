/*
 * Wraps Glide for the app's plain, avatar and rounded-corner images, and for clearing Glide's
 * caches. Every load reads its memory-cache switch from isSkipMemoryCache, which returns false, so
 * memory caching stays on. Avatars take their placeholder and error image from the two getters,
 * which both return the same mipmap. Both clear calls switch to the application context, so no
 * activity is held.
 */
package com.data.xxttaz.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.data.xxttaz.R

object GlideUtils {

    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .skipMemoryCache(isSkipMemoryCache())
            .into(imageView)
    }

    /**
     * Avatars: cropped to a circle, with the default avatar while loading and on failure.
     */
    @JvmStatic
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .skipMemoryCache(isSkipMemoryCache())
            .placeholder(getPlaceholder())
            .error(getErrorImage())
            .apply(RequestOptions.circleCropTransform())
            .into(imageView)
    }

    /**
     * Centre-cropped, with corners rounded by [radius] dp.
     */
    @JvmStatic
    fun loadCornerImage(context: Context, url: String?, imageView: ImageView, radius: Int) {
        // Example: 4 dp at density 2.75 is 11.0, truncated to 11 px. 0 dp gives 0, which is raised
        // to 1 because Glide's RoundedCorners rejects a radius below 1.
        val radiusPx = DensityUtils.dip2px(context, radius.toFloat()).toInt().coerceAtLeast(1)
        Glide.with(context)
            .load(url)
            .skipMemoryCache(isSkipMemoryCache())
            .transform(CenterCrop(), RoundedCorners(radiusPx))
            .into(imageView)
    }

    /**
     * Glide's disk cache must be cleared off the main thread.
     */
    @JvmStatic
    fun clearDiskCache(context: Context?) {
        val appContext = context?.applicationContext ?: return
        // The work runs on a new plain thread and this call returns at once, so callers are not
        // told when clearing finishes.
        Thread { Glide.get(appContext).clearDiskCache() }.start()
    }

    /**
     * Must be called on the main thread.
     */
    @JvmStatic
    fun clearMemoryCache(context: Context?) {
        val appContext = context?.applicationContext ?: return
        Glide.get(appContext).clearMemory()
    }

    @JvmStatic
    fun isSkipMemoryCache(): Boolean = false

    @JvmStatic
    fun getPlaceholder(): Int = R.mipmap.mine_avatar

    @JvmStatic
    fun getErrorImage(): Int = R.mipmap.mine_avatar

    /**
     * Options that only set [transformation], so applying them keeps the request's own
     * placeholder, error and cache settings.
     */
    @JvmStatic
    fun initOptions(transformation: Transformation<Bitmap>): RequestOptions =
        RequestOptions().transform(transformation)
}
