/*
 * Binds a collected-news row. The title goes in one view, and source and collectTime are joined by
 * a single space in another. The thumbnail goes through GlideUtils.loadCornerImage.
 */
package com.data.xxttaz.ui.mine_collection

import android.view.View
import android.widget.ImageView
import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetMemCollectResponseBean
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder

class MineCollectAdapter : CommonBaseAdapter<GetMemCollectResponseBean.ListBean>(R.layout.mine_collect_item) {
    override fun convert(holder: CommonViewHolder, item: GetMemCollectResponseBean.ListBean) {
        holder.setText(R.id.collect_title, item.title)
            .setText(R.id.collect_bottom, item.source + " " + item.collectTime)
        val image=holder.getView<ImageView>(R.id.collect_icon)
        // A blank pic hides the image view. The load below still runs with that blank value.
        image.visibility= if (item.pic.isNotBlank()) View.VISIBLE else View.GONE
        GlideUtils.loadCornerImage(context, item.pic, image,2)
    }
}
