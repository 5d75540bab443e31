/*
 * Renders the flash list as two row kinds: date headers of type 0 that show only a title, and
 * entries of type 1 with title, description, time and an expand control. For entries, the item's
 * expand flag picks the label, arrow icon and line limit, while a layout listener hides the expand
 * control when the description would fit in two lines. getItemViewType reads each item's itemType,
 * so every item must carry 0 or 1 to match a registered layout.
 */
package com.data.xxttaz.ui.main.flash.child

import android.text.TextPaint
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNewsLivesResponseBean.ListBean
import com.data.xxttaz.util.DateUtils
import com.data.xxttaz.view.CommonMultiItemAdapter
import com.data.xxttaz.view.CommonViewHolder

/**
 * 快讯多类型适配器：日期头部和快讯条目
 * */
class FlashNewAdapter : CommonMultiItemAdapter<ListBean>() {
    init {
        addItemType(0, R.layout.flash_new_header)
        addItemType(1, R.layout.flash_new_item)
    }

    override fun convert(holder: CommonViewHolder, item: ListBean) {

        if (item.itemType == 0) {
            holder.setText(
                    R.id.flash_new_title,
                    item.title
            )
            holder.itemView.tag = true

        } else {
            holder.itemView.tag = false
            val contentTv = holder.getView(R.id.flash_new_content) as TextView
            holder
                    .setText(
                            R.id.flash_new_title,
                            item.title
                    )
                    .setText(
                            R.id.flash_new_content,
                            item.description
                    )
                    .setText(
                            R.id.flash_new_date,
                            DateUtils.formatDashYMDHmsToDash_H_M(item.date)
                    )
                    .setText(
                            R.id.flash_new_expand_tv,
                            if (item.expand) "收起" else "展开"
                    )
                    .setImageResource(
                            R.id.flash_new_expand_iv,
                            if (item.expand) R.mipmap.filter_up else R.mipmap.filter_down
                    )


            // The limit is set again on every bind, so a recycled view never keeps the previous
            // item's line count.
            contentTv.maxLines = if (item.expand) 30 else 2
            val expandLL = holder.getView(R.id.flash_new_expand) as LinearLayout
            var vto = contentTv.viewTreeObserver
            // The view's width is only known after layout. The description's single-line width is
            // compared with twice the view width: at 500 px wide, 900 px of text hides the toggle
            // and 1200 px shows it.
            // One listener per row view: the one added at its previous bind is removed first.
            (contentTv.tag as? ViewTreeObserver.OnGlobalLayoutListener)?.let { vto.removeOnGlobalLayoutListener(it) }
            // The listener captures this bind's item and views, so it measures the current
            // description; it stays attached and runs again whenever the tree's layout changes,
            // until the next bind removes it.
            val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                val contentTextPaint: TextPaint = contentTv.paint
                // The paint's size is matched to the view's text size so the measured width fits
                // what is drawn.
                contentTextPaint.textSize = contentTv.textSize

                val contentWidth =
                        contentTextPaint.measureText(item.description)
                val visibility = if (contentWidth <= contentTv.width * 2) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                expandLL.visibility = visibility
            }
            // Keeping the listener in the content view's tag is what lets the next bind of this
            // view find and remove it.
            contentTv.tag = layoutListener
            vto.addOnGlobalLayoutListener(layoutListener)
        }


    }

    /**
     * 重写这个方法，返回不同的itemType
     */
    override fun getItemViewType(position: Int): Int {
        //返回该position对应的数据的类型值
        return if (position < data.size) data[position].itemType else super.getItemViewType(position)
    }


}
