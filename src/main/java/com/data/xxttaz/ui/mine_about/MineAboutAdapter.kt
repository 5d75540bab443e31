/*
 * Binds each MineAboutBean to a mine_about_item row, putting title and value into their two text
 * views; setText returns the holder, so the calls chain.
 */
package com.data.xxttaz.ui.mine_about

import com.data.xxttaz.R
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder

class MineAboutAdapter : CommonBaseAdapter<MineAboutBean>(R.layout.mine_about_item) {
    override fun convert(holder: CommonViewHolder, item: MineAboutBean) {
        holder.setText(R.id.about_title, item.title)
            .setText(R.id.about_value, item.value)

    }
}
