/*
 * Binds recommended news items to one of three row layouts, chosen by each item's itemType. Types
 * 0 and 2 load the item's picture, type 2 also hides a left close view, and every type then gets
 * the same title, colour, top-badge and source-label binding.
 */
package com.data.xxttaz.ui.main.home.recommend

import android.text.TextUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNewsQualityResponseBean
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonMultiItemAdapter
import com.data.xxttaz.view.CommonViewHolder

class HomeRecommendAdapter() :
    CommonMultiItemAdapter<GetNewsQualityResponseBean.ListBean>() {
    init {
        // The numbers passed here must match the itemType values that convert switches on, and
        // type 1 gets no picture.
        addItemType(0, R.layout.recommend_big_item)
        addItemType(1, R.layout.recommend_zero_item)
        addItemType(2, R.layout.recommend_one_item)
    }

    override fun convert(holder: CommonViewHolder, item: GetNewsQualityResponseBean.ListBean) {
        when (item.itemType) {
            0 -> {
                val image = holder.getView<ImageView>(R.id.recommend_image)
                GlideUtils.loadImage(context, item.pic, image)
            }
            2 -> {
                holder.setGone(R.id.recommend_close_left, true)
                val image = holder.getView<ImageView>(R.id.recommend_image)
                GlideUtils.loadImage(context, item.pic, image)
            }
        }

        // The close view is always hidden, the top badge shows only when isTop is not 0, and the
        // label falls back to source when writer is null or empty.
        holder.setText(R.id.recommend_title, item.title)
            .setTextColor(R.id.recommend_title, ContextCompat.getColor(context, R.color.text_color_3))
            .setGone(R.id.recommend_close, true)
            .setGone(R.id.recommend_top, item.isTop == 0)
            .setText(R.id.recommend_type,
                if (TextUtils.isEmpty(item.writer)) item.source else item.writer
            )
    }
}
