/*
 * Binds one author list item: a round avatar, the name, a line of counts, and a follow button
 * whose outline, color and label depend on isFollow.
 */
package com.data.xxttaz.ui.all_author

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetMemberListResponseBean
import com.data.xxttaz.util.DensityUtils
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder
import com.noober.background.drawable.DrawableCreator

class AllAuthorAdapter : CommonBaseAdapter<GetMemberListResponseBean.ListBean> (R.layout.all_author_item) {
    override fun convert(holder: CommonViewHolder, item: GetMemberListResponseBean.ListBean) {
        val authorIv = holder.getView<ImageView>(R.id.author_icon)
        GlideUtils.loadCircleImage(context, item.face, authorIv)
        holder.setText(R.id.author_title,item.uname)
            .setText(R.id.author_content,"${item.article}文章 ｜ ${item.feedback}评论数")
        val focusTv = holder.getView<TextView>(R.id.author_focus)
        // A new rounded outline with a stroke of 1dp, converted to pixels, is built on every bind.
        val drawable = DrawableCreator.Builder()
            .setCornersRadius(40F)
            .setStrokeWidth(DensityUtils.dip2px(context,1F))
        // Only 0 shows the theme-colored follow prompt, and any other value shows text_color_9
        // with the followed label. Both branches set the stroke, text color and label, so a
        // recycled holder never keeps the previous item's state.
        if (item.isFollow==0){
            drawable.setStrokeColor(ContextCompat.getColor(context,R.color.theme_color))
            focusTv.setTextColor(ContextCompat.getColor(context,R.color.theme_color))
            focusTv.text = "+ 关注"
        }else {
            drawable.setStrokeColor(ContextCompat.getColor(context,R.color.text_color_9))
            focusTv.setTextColor(ContextCompat.getColor(context,R.color.text_color_9))
            focusTv.text = "已关注"
        }
        focusTv.background = drawable.build()
    }
}
