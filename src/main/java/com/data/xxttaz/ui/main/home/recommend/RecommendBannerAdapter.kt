/*
 * Abstract Youth Banner adapter for slide items that builds an ImageTitleHolder on the
 * banner_image_title layout for every page and leaves binding to subclasses.
 */
package com.data.xxttaz.ui.main.home.recommend

import android.view.LayoutInflater
import android.view.ViewGroup

import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetSlideDataResponseBean
import com.youth.banner.adapter.BannerAdapter

abstract class RecommendBannerAdapter(datas: MutableList<GetSlideDataResponseBean.ListBean>) :
    BannerAdapter<GetSlideDataResponseBean.ListBean, ImageTitleHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageTitleHolder {
        // parent is forced non-null, and the view is inflated without being attached so the banner
        // adds it.
        val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.banner_image_title, parent, false)
        return ImageTitleHolder(itemView)
    }
}
