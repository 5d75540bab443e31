/*
 * Binds each MineBean into the mine_item layout, setting its title, its value and an optional
 * icon.
 */
package com.data.xxttaz.ui.main.mine

import com.data.xxttaz.R
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder

class MineAdapter : CommonBaseAdapter<MineBean>(R.layout.mine_item) {
    override fun convert(holder: CommonViewHolder, item: MineBean) {

        holder
            .setText(R.id.mine_item_item_title, item.title)
            .setGone(R.id.mine_item_item_image, item.imgId == -1)
            .setText(R.id.mine_item_item_value, item.value)
        // An imgId of -1 hides the image view and skips setting its resource.
        if (item.imgId != -1) holder.setImageResource(R.id.mine_item_item_image, item.imgId)
    }

}
