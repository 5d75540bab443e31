/*
 * Binds each search result into the shared recommend_one_item row, hiding its close and top
 * controls and showing the title, time and an optional picture.
 */
package com.data.xxttaz.ui.search.result

import android.view.View
import android.widget.ImageView

import com.data.xxttaz.R
import com.data.xxttaz.data.response.SearchNewsResponseBean
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder

class SearchResultAdapter : CommonBaseAdapter<SearchNewsResponseBean.ListBean>(R.layout.recommend_one_item) {

    override fun convert(holder: CommonViewHolder, item: SearchNewsResponseBean.ListBean) {
        holder.setGone(R.id.recommend_close, true)
            .setGone(R.id.recommend_close_left, true)
            .setText(R.id.recommend_title, item.title)
            .setText(R.id.recommend_type, item.time)
            .setGone(R.id.recommend_top, true)
        val oneIv = holder.getView<ImageView>(R.id.recommend_image)
        // Visibility is set in both branches because recycled rows would otherwise keep the
        // previous item's image state.
        if (item.pic.isNotBlank()) {
            oneIv.visibility = View.VISIBLE
            GlideUtils.loadCornerImage(context, item.pic, oneIv, 2)
        } else {
            oneIv.visibility = View.GONE
        }
    }
}
