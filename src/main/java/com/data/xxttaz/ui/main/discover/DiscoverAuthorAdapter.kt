/*
 * Binds each member entry to one discover_author_item row: the face URL is handed with the row's
 * author_icon view to GlideUtils.loadCircleImage, and uname is written into author_name.
 */
package com.data.xxttaz.ui.main.discover

import android.widget.ImageView
import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetMemberListResponseBean
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder

class DiscoverAuthorAdapter:CommonBaseAdapter<GetMemberListResponseBean.ListBean>(R.layout.discover_author_item){
    override fun convert(holder: CommonViewHolder, item: GetMemberListResponseBean.ListBean) {
        val ivAuthorIcon = holder.getView<ImageView>(R.id.author_icon)
        GlideUtils.loadCircleImage(context,item.face,ivAuthorIcon)

        holder.setText(R.id.author_name,item.uname)
    }
}
