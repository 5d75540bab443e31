/*
 * Binds recommended news items to recommend_one_item rows. Each row hides the close, left-close
 * and top markers and puts the title and time in the title and type slots. It shows a rounded
 * picture only when the item has a picture address.
 */
package com.data.xxttaz.ui.news_detail

import android.view.View
import android.widget.ImageView

import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNewsListResponseBean.ListBean
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder

class NewsRecommendAdapter : CommonBaseAdapter<ListBean>(R.layout.recommend_one_item) {
    override fun convert(holder: CommonViewHolder, item: ListBean) {
        holder.setGone(R.id.recommend_close, true)
            .setGone(R.id.recommend_close_left, true)
            .setText(R.id.recommend_title, item.title)
            .setText(R.id.recommend_type, item.time)
            .setGone(R.id.recommend_top, true)

        val oneIv = holder.getView<ImageView>(R.id.recommend_image)
        // A blank or whitespace-only pic sets the image to GONE, so the row takes no space for it.
        if (item.pic.isNotBlank()) {
            oneIv.visibility = View.VISIBLE
            GlideUtils.loadCornerImage(context, item.pic, oneIv, 2)
        } else {
            oneIv.visibility = View.GONE
        }
    }
}
