/*
 * Binds one comment entry to a mine_comment_item row. It shows the user name, message, time,
 * linked title and two images, a circular avatar and a rounded link picture. isAnswer is fixed for
 * the whole adapter, so it sets the same visibility on every row.
 */
package com.data.xxttaz.ui.mine_comment

import android.widget.ImageView

import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetMemAnswerResponseBean
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder

class MineCommentAdapter(private val isAnswer : Boolean)
    : CommonBaseAdapter<GetMemAnswerResponseBean.ListBean>(R.layout.mine_comment_item) {

    override fun convert(holder: CommonViewHolder, item: GetMemAnswerResponseBean.ListBean) {
        // The boolean passed to setGone for comment_answer_me follows the adapter's mode. For
        // comment_state it is true when is_check() equals 1.
        holder.setText(R.id.comment_title, item.username)
            .setText(R.id.comment_answer, item.msg)
            .setGone(R.id.comment_answer_me, isAnswer)
            .setText(R.id.comment_time, item.dtime)
            .setText(R.id.comment_link_title, item.title)
            .setGone(R.id.comment_state, item.is_check() == 1)

        // Rows are recycled, so both images are loaded on every bind to replace the picture of the
        // row shown before.
        val avatarIv: ImageView = holder.getView(R.id.comment_icon)
        val linkIv: ImageView = holder.getView(R.id.comment_link_icon)
        GlideUtils.loadCircleImage(context, item.face, avatarIv)
        GlideUtils.loadCornerImage(context, item.pic, linkIv, 3)
    }

}
