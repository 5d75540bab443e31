/*
 * Fills each followed-author card with the author's name, article and comment counts, a circular
 * avatar and a follow button, then sets the card's margins. The button's label, text colour and
 * outlined background (1dp stroke, 2dp corners) change with the follow flag.
 */
package com.data.xxttaz.ui.main.home.focus

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNewsFollowResponseBean
import com.data.xxttaz.util.DensityUtils
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder
import com.noober.background.drawable.DrawableCreator

class FocusEmptyAdapter : CommonBaseAdapter<GetNewsFollowResponseBean.ListBean>(R.layout.focus_empty_item) {

    override fun convert(holder: CommonViewHolder, item: GetNewsFollowResponseBean.ListBean) {
        // Each count is shown with a fixed suffix, so an article count of 12 renders as "12 文章".
        holder.setText(R.id.focus_author, item.uname)
            .setText(R.id.focus_article, "${item.article} 文章")
            .setText(R.id.focus_comment, "${item.feedback} 评论")
        val focusTv = holder.getView<TextView>(R.id.focus_follow)
        val drawableBuilder = DrawableCreator.Builder().setStrokeWidth(DensityUtils.dip2px(context, 1f))
            .setCornersRadius(DensityUtils.dip2px(context, 2f))
        // Only a flag of exactly 1 counts as followed; any other value, such as 0, shows the
        // follow prompt in the theme colour.
        if (item.isFollow == 1) {
            focusTv.text = "已关注"
            drawableBuilder.setStrokeColor(ContextCompat.getColor(context, R.color.text_color_9))
            focusTv.setTextColor(ContextCompat.getColor(context, R.color.text_color_9))
        } else {
            focusTv.text = "+ 关注"
            drawableBuilder.setStrokeColor(ContextCompat.getColor(context, R.color.theme_color))
            focusTv.setTextColor(ContextCompat.getColor(context, R.color.theme_color))
        }
        // The stroke colour is chosen inside the branch, so the drawable can only be built after
        // it.
        val drawable = drawableBuilder.build()
        focusTv.background = drawable

        val logoIv = holder.getView<ImageView>(R.id.focus_logo)
        GlideUtils.loadCircleImage(context, item.face, logoIv)
        // The first item gets a leading margin; every item keeps a trailing gap.
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Both branches set both margins because recycled views keep their old layout params;
        // otherwise a view reused from position 0 would keep its 14dp start margin.
        if (holder.adapterPosition == 0) {
            layoutParams.marginStart = DensityUtils.dip2px(context, 14f).toInt()
            layoutParams.marginEnd = DensityUtils.dip2px(context, 9f).toInt()
        } else {
            layoutParams.marginStart = DensityUtils.dip2px(context, 0f).toInt()
            layoutParams.marginEnd = DensityUtils.dip2px(context, 9f).toInt()
        }
    }
}
