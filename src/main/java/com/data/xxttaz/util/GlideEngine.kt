/*
 * Supplies the image loading that PictureSelector asks its engine for, using Glide for plain,
 * preview, folder-cover and grid images. The preview path uses a custom ImageViewTarget. It shows
 * the loading callback when the request starts and hides it on success or failure. Its setResource
 * chooses, for each bitmap, between the normal view and the zoomable long-image view. One shared
 * instance is handed out by createGlideEngine.
 */
package com.data.xxttaz.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image loading, done with Glide.
 */
class GlideEngine private constructor() : ImageEngine {

    companion object {
        private val instance by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Preview: a long image goes into [longImageView], which can zoom and scroll it; any other
     * image into [imageView].
     */
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        // asBitmap is needed because the long-image test and ImageSource both work on the decoded
        // Bitmap and its width and height.
        Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap>(imageView) {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                callback?.onShowLoading()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                callback?.onHideLoading()
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                super.onResourceReady(resource, transition)
                callback?.onHideLoading()
            }

            override fun setResource(resource: Bitmap?) {
                // ImageViewTarget also calls setResource with null, for example when a load starts
                // or the request is cleared. In that case only the plain view is emptied, and the
                // long view is left as it is.
                if (resource == null) {
                    imageView.setImageBitmap(null)
                    return
                }
                // Without a long-image view, every bitmap takes the plain path. isLong can only be
                // true when longImageView is non-null, so the !! below cannot fail.
                val isLong = longImageView != null && MediaUtils.isLongImg(resource.width, resource.height)
                if (isLong) {
                    imageView.visibility = View.GONE
                    longImageView!!.visibility = View.VISIBLE
                    longImageView.isQuickScaleEnabled = true
                    longImageView.isZoomEnabled = true
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START)
                    // cachedBitmap: Glide owns the bitmap, the view must not recycle it.
                    longImageView.setImage(ImageSource.cachedBitmap(resource))
                } else {
                    // Each branch hides the other view, so a view made visible by an earlier load
                    // does not stay on screen.
                    longImageView?.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                    imageView.setImageBitmap(resource)
                }
            }
        })
    }

    /**
     * Album cover in the folder list: a small square with rounded corners.
     */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .transform(CenterCrop(), RoundedCorners(8))
            .into(imageView)
    }

    /**
     * Grid thumbnail.
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .into(imageView)
    }
}
