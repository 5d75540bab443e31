/*
 * Recycler adapter that binds one row per news item from followed authors. Text and the like icon
 * are set through the holder's chained setters, and the author's face is loaded as a circle
 * through GlideUtils.
 */
package com.data.xxttaz.ui.main.home.focus

import android.widget.ImageView
import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNewsFollowResponseBean
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder

/**
 * Binds one news item of a followed author: author, title, like state with its count, and share.
 * detail is the article's address (it is what gets shared), so it is not shown.
 */
class HomeFocusAdapter : CommonBaseAdapter<GetNewsFollowResponseBean.ListBean>(R.layout.home_focus_item) {

    override fun convert(holder: CommonViewHolder, item: GetNewsFollowResponseBean.ListBean) {
        holder.setText(R.id.focus_name, item.uname)
            .setText(R.id.focus_title, item.title)
            // Only 1 counts as liked.
            .setImageResource(R.id.focus_like_iv, if (item.isLike == 1) R.mipmap.like_sel else R.mipmap.like_nor)
            .setText(R.id.focus_like_tv, item.goodpost)
        val faceIv = holder.getView<ImageView>(R.id.focus_face)
        // Loaded on every bind, so the new item's face replaces the face a recycled row still
        // shows.
        GlideUtils.loadCircleImage(context, item.face, faceIv)
    }
}
