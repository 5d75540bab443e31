/*
 * Binds hot news entries, filling title, description and click count into each row and letting a
 * tap on the description switch it between two lines and full length.
 */
package com.data.xxttaz.ui.main.flash.child

import android.widget.TextView

import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNewsLivesResponseBean.ListBean
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder

/**
 * 推荐主题适配
 * */
class FlashHotAdapter : CommonBaseAdapter<ListBean>(R.layout.flash_hot_item) {

    override fun convert(holder: CommonViewHolder, item: ListBean) {
        holder
                .setText(
                        R.id.flash_hot_title,
                        item.title
                )
                .setText(
                        R.id.flash_hot_content,
                        item.description
                )
                .setText(
                        R.id.flash_hot_num,
                        item.click
                )
        val contentTv = holder.getView(R.id.flash_hot_content) as TextView
        // A recycled row starts folded, whatever the item it showed before.
        contentTv.maxLines = 2

        // The expanded state lives only on the TextView, not in the item, and setOnClickListener
        // replaces the listener from the previous bind, so each row view keeps a single toggle.
        contentTv.setOnClickListener {
            contentTv.maxLines = if (contentTv.maxLines == 2) {
                Int.MAX_VALUE
            } else {
                2
            }

        }

    }

}
