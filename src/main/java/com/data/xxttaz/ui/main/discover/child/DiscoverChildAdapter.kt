/*
 * Binds each news item to a row that shows its 1-based rank and its title. The badge is chosen
 * from the row's adapter position, not from the item, and a new background drawable is built on
 * every bind. Because of that, a recycled row never keeps the badge of an earlier position.
 */
package com.data.xxttaz.ui.main.discover.child

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNewsListResponseBean
import com.data.xxttaz.util.DensityUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder
import com.noober.background.drawable.DrawableCreator

/**
 * Ranked news list: the first three positions get a colored rounded badge.
 */
class DiscoverChildAdapter: CommonBaseAdapter<GetNewsListResponseBean.ListBean>(R.layout.discover_child_item) {
    override fun convert(holder: CommonViewHolder, item: GetNewsListResponseBean.ListBean) {
        val numTv = holder.getView<TextView>(R.id.discover_num)
        val drawableBuilder = DrawableCreator.Builder()
        // Rows are recycled, so each branch sets both the background and the text color. If the
        // other three branches did not reset them, a reused top-three row would keep its colored
        // badge and white text.
        when(holder.adapterPosition){
            0->{
                drawableBuilder.setCornersRadius(DensityUtils.dip2px(context, 4f)).setSolidColor(Color.parseColor("#FF4E4E"))
                numTv.setTextColor(Color.WHITE)
            }
            1->{
                drawableBuilder.setCornersRadius(DensityUtils.dip2px(context, 4f)).setSolidColor(Color.parseColor("#FFA200"))
                numTv.setTextColor(Color.WHITE)
            }
            2->{
                drawableBuilder.setCornersRadius(DensityUtils.dip2px(context, 4f)).setSolidColor(Color.parseColor("#FFD200"))
                numTv.setTextColor(Color.WHITE)
            }
            else->{
                // A zero radius and a white fill make the later ranks look like plain text in the
                // theme color.
                drawableBuilder.setCornersRadius(0f).setSolidColor(Color.WHITE)
                numTv.setTextColor(ContextCompat.getColor(context, R.color.text_color_8))
            }
        }
        numTv.background = drawableBuilder.build()
        // Position 0 displays "1", position 2 displays "3".
        numTv.text = (holder.adapterPosition + 1).toString()
        holder.setText(R.id.discover_title, item.title)
    }
}
