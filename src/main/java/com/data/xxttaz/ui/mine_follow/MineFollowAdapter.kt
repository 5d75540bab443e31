/*
 * Binds one row of followed members: the name, a circular avatar from item.face, and a follow
 * button. The button's text, text color and outline color come from item.focus, and the outline is
 * a newly built rounded drawable.
 */
package com.data.xxttaz.ui.mine_follow

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetMemberFollowResponseBean
import com.data.xxttaz.util.DensityUtils
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder
import com.noober.background.drawable.DrawableCreator

class MineFollowAdapter : CommonBaseAdapter<GetMemberFollowResponseBean.ListBean>(R.layout.mine_follow_item) {
    override fun convert(
        holder: CommonViewHolder,
        item: GetMemberFollowResponseBean.ListBean
    ) {
        holder.setText(R.id.follow_title,item.uname)

        val mImageView = holder.getView<ImageView>(R.id.follow_icon)
        GlideUtils.loadCircleImage(context,item.face,mImageView)

        // A new builder is made on every bind, so rows never share a drawable. The 1dp stroke is
        // converted to pixels for the screen density.
        val mDrawable =
            DrawableCreator.Builder().setCornersRadius(50f).setStrokeWidth(DensityUtils.dip2px(context, 1f))

        val mTextView = holder.getView<TextView>(R.id.follow_focus)
        // Both branches set the text, text color and stroke color, so a recycled holder never
        // keeps the previous item's button look.
        if (item.focus){
            mDrawable.setStrokeColor(ContextCompat.getColor(context, R.color.text_color_8))
            mTextView.text = "已关注"
            mTextView.setTextColor(ContextCompat.getColor(context, R.color.text_color_8))
        } else {
            mDrawable.setStrokeColor(ContextCompat.getColor(context, R.color.theme_color))
            mTextView.text = "+关注"
            mTextView.setTextColor(ContextCompat.getColor(context, R.color.theme_color))
        }
        // build() runs after a stroke color has been chosen, so the background always carries that
        // color.
        mTextView.background = mDrawable.build()
    }
}
