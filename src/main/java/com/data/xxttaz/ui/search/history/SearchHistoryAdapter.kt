/*
 * Binds each news item to a search_hot_item row, drawing a rank badge and the item's title. Each
 * bind builds a fresh background drawable and sets the text color in every branch, so a recycled
 * view never keeps the badge from its previous position.
 */
package com.data.xxttaz.ui.search.history

import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNewsListResponseBean
import com.data.xxttaz.util.DensityUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder
import com.noober.background.drawable.DrawableCreator

class SearchHistoryAdapter : CommonBaseAdapter<GetNewsListResponseBean.ListBean>(R.layout.search_hot_item) {
    override fun convert(holder: CommonViewHolder, item: GetNewsListResponseBean.ListBean) {
        val rankTv = holder.getView<TextView>(R.id.discover_num)
        // A new builder on each bind means the background is always replaced, never adjusted.
        val drawable = DrawableCreator.Builder()
        // The header occupies position 0, so the first three items get the highlighted ranks
        when (holder.adapterPosition) {
            1 -> {
                drawable.setCornersRadius(DensityUtils.dip2px(context, 4f).toFloat()).setSolidColor(Color.parseColor("#FF4E4E"))
                rankTv.setTextColor(Color.WHITE)
            }
            2 -> {
                drawable.setCornersRadius(DensityUtils.dip2px(context, 4f).toFloat()).setSolidColor(Color.parseColor("#FFA200"))
                rankTv.setTextColor(Color.WHITE)
            }
            3 -> {
                drawable.setCornersRadius(DensityUtils.dip2px(context, 4f).toFloat()).setSolidColor(Color.parseColor("#FFD200"))
                rankTv.setTextColor(Color.WHITE)
            }
            else -> {
                // Rows after the third get no corner radius, a white fill and text_color_8, which
                // undoes the white text a recycled top-three row would still have.
                drawable.setCornersRadius(0f).setSolidColor(Color.WHITE)
                rankTv.setTextColor(ContextCompat.getColor(context, R.color.text_color_8))
            }
        }
        rankTv.background = drawable.build()

        // The rank shown is the adapter position itself, so with the header at 0 the first item
        // reads 1; for example, the fifth item sits at position 5 and shows 5 with the plain
        // style.
        rankTv.text = holder.adapterPosition.toString()
        holder.setText(R.id.discover_title, item.title)
    }
}
