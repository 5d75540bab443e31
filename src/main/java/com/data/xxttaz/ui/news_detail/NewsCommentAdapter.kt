/*
 * Recycler adapter for a news item's comments. convert fills the header fields and the expandable
 * body, then rebuilds the reply preview. The preview holds at most previewCount replies, each a
 * TextView inflated from news_comment_reply_item, plus a "view all" line shown only when more
 * replies exist. replyText builds each reply's styled text with appendColored, which colours only
 * the part it appends.
 */
package com.data.xxttaz.ui.news_detail

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNewsFeedBackResponseBean
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder
import com.data.xxttaz.view.ExpandRvTextView

/**
 * Binds one top-level comment of a news item, with a preview of its replies underneath. The
 * replies are the flat list NewsDetailViewModel builds, each tagged with the name it answers;
 * tapping the preview (comment_bottom) opens the full reply list.
 */
class NewsCommentAdapter : CommonBaseAdapter<GetNewsFeedBackResponseBean.ListBean>(R.layout.news_comment_item) {

    // Number of replies shown in the preview; the rest are counted in the "more" line.
    private val previewCount = 2

    override fun convert(holder: CommonViewHolder, item: GetNewsFeedBackResponseBean.ListBean) {
        holder.setText(R.id.comment_title, item.username)
            .setText(R.id.comment_time, item.dtime)
            .setImageResource(
                R.id.comment_awesome_icon,
                if (item.isLike == 1) R.mipmap.like_sel else R.mipmap.like_nor
            )
            .setText(R.id.comment_awesome_num, item.good)

        val contentTv = holder.getView<ExpandRvTextView>(R.id.comment_content)
        contentTv.setText(item.msg, false, NewsCommentExpandCallback())

        val iconIv = holder.getView<ImageView>(R.id.comment_icon)
        GlideUtils.loadCircleImage(context, item.face, iconIv)

        // The preview is rebuilt on every bind, since a recycled row still holds the reply views
        // of the comment it showed before.
        holder.setGone(R.id.comment_bottom, item.children.isEmpty())
        val replyList = holder.getView<LinearLayout>(R.id.comment_reply_list)
        replyList.removeAllViews()
        // take stops at the list's size, so one reply shows one row and five replies show two.
        item.children.take(previewCount).forEach { reply ->
            val replyTv = LayoutInflater.from(context)
                .inflate(R.layout.news_comment_reply_item, replyList, false) as TextView
            // The parent comment's mid decides whether the reply also names the person it answers.
            replyTv.text = replyText(reply, item.mid)
            replyList.addView(replyTv)
        }
        val moreTv = holder.getView<TextView>(R.id.comment_reply_more)
        // Example: five replies show two rows and the line 查看全部5条回复. Two replies show both rows
        // and hide the line, because 2 is not greater than previewCount.
        moreTv.text = "查看全部${item.children.size}条回复"
        moreTv.visibility = if (item.children.size > previewCount) View.VISIBLE else View.GONE
    }

    /**
     * "name：msg" for a reply to the comment itself (its pMid is the commenter's mid), otherwise
     * "name 回复 other：msg". Names are coloured.
     */
    private fun replyText(
        reply: GetNewsFeedBackResponseBean.ListBean.Children,
        commentMid: String
    ): CharSequence {
        val nameColor = ContextCompat.getColor(context, R.color.text_color_blue)
        val text = SpannableStringBuilder()
        appendColored(text, reply.username, nameColor)
        // Example: for a comment by mid A, a reply by B with pMid A reads "B：msg", and a reply by
        // C with pMid B reads "C 回复 B：msg".
        if (reply.pMid != commentMid) {
            text.append(" 回复 ")
            appendColored(text, reply.pUserName, nameColor)
        }
        // The colon and the message stay uncoloured, because they are appended after every span
        // has ended.
        text.append("：").append(reply.msg)
        return text
    }

    private fun appendColored(text: SpannableStringBuilder, part: String, color: Int) {
        // start is taken before the append, so the span covers exactly part. Example: after "B 回复
        // " (5 chars), part "C" is coloured from 5 to 6. SPAN_EXCLUSIVE_EXCLUSIVE keeps later
        // appends outside the colour.
        val start = text.length
        text.append(part)
        text.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
