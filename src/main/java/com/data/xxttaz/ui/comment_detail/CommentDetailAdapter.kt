/*
 * Binds each child reply of a news feedback item to comment_detail_item. It shows the user name,
 * time and like count, a selected or unselected like icon chosen from isLike, the message in an
 * ExpandRvTextView, and a circular avatar loaded from face.
 */
package com.data.xxttaz.ui.comment_detail

import android.widget.ImageView
import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNewsFeedBackResponseBean
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder
import com.data.xxttaz.view.ExpandRvTextView

class CommentDetailAdapter : CommonBaseAdapter<GetNewsFeedBackResponseBean.ListBean.Children>(R.layout.comment_detail_item) {

    override fun convert(
        holder: CommonViewHolder,
        item: GetNewsFeedBackResponseBean.ListBean.Children
    ) {
        holder.setText(R.id.comment_title, item.username)
            .setText(R.id.comment_time, item.dtime)
            .setImageResource(
                R.id.comment_awesome_icon, if (item.isLike == 1) {
                    R.mipmap.like_sel
                } else {
                    R.mipmap.like_nor
                }
            )
            .setText(R.id.comment_awesome_num, item.good)

        val expandRvTv = holder.getView<ExpandRvTextView>(R.id.comment_content)
        // All three Callback methods are empty, so expanding, collapsing or onLoss has no effect
        // outside the text view itself.
        expandRvTv.setText(item.msg, false, object : ExpandRvTextView.Callback {
            override fun onExpand() {

            }

            override fun onCollapse() {
            }

            override fun onLoss() {
            }
        })

        val iconIv = holder.getView<ImageView>(R.id.comment_icon)
        GlideUtils.loadCircleImage(context, item.face, iconIv)
    }

}
