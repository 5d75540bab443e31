/*
 * Binds each news list item into the recommend_one_item row. It shows the title and time, hides
 * the close and top markers, and shows the picture only when the item has one.
 */
package com.data.xxttaz.ui.mem_detail

import android.view.View
import android.widget.ImageView
import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetMemNewsResponseBean
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder

class MemDetailAdapter : CommonBaseAdapter<GetMemNewsResponseBean.ListBean>(R.layout.recommend_one_item) {
    override fun convert(holder: CommonViewHolder, item: GetMemNewsResponseBean.ListBean) {
        //是否能关闭
        holder.setGone(R.id.recommend_close, true).setGone(R.id.recommend_close_left, true).setText(R.id.recommend_title, item.title).setText(R.id.recommend_type, item.time).setGone(R.id.recommend_top, true)
        //图片
        val oneIv = holder.getView(R.id.recommend_image) as ImageView
        // A blank pic sets the image view to GONE instead of loading, so a recycled row does not
        // show an image view left visible by an earlier item.
        if (item.pic.isNotBlank()) {
            oneIv.visibility = View.VISIBLE
            GlideUtils.loadCornerImage(context, item.pic, oneIv, 2)
        } else {
            oneIv.visibility = View.GONE
        }
    }
}
