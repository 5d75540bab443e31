/*
 * View holder for one carousel page. Both views are looked up once at creation, so a layout
 * without banner_image or banner_title fails here rather than at bind.
 */
package com.data.xxttaz.ui.main.home.recommend

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.R

/**
 * Holder for one banner page of banner_image_title: the slide image with its title over it.
 */
class ImageTitleHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.banner_image)!!
    val title: TextView = view.findViewById(R.id.banner_title)!!
}
