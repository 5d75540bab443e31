/*
 * Grid adapter for the tab editor. isEdit controls both the clear mark set in convert and whether
 * a long press starts a drag through the ItemTouchHelper the screen passes to setItemTouchHelper.
 * The two fixed tabs are left out of both by their names.
 */
package com.data.xxttaz.ui.main.home.theme

import android.text.TextUtils
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.R
import com.data.xxttaz.data.response.GetNavDataResponseBean.GetNavDataResponseBeanItem
import com.data.xxttaz.view.CommonBaseAdapter
import com.data.xxttaz.view.CommonViewHolder

/**
 * One tab name per cell. In edit mode every tab except the fixed "关注" and "推荐" shows its clear
 * mark and can be dragged by a long press; the helper's own long-press drag is off.
 */
class ThemeSelectionAdapter(private var isEdit: Boolean) :
    CommonBaseAdapter<GetNavDataResponseBeanItem>(R.layout.theme_selection_item) {

    /**
     * Null until the screen sets it; before then a long press never starts a drag.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Switches edit mode; the caller refreshes the list afterwards.
     */
    fun setShowClear(isShow: Boolean) {
        isEdit = isShow
    }

    fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper
    }

    override fun onItemViewHolderCreated(viewHolder: CommonViewHolder, viewType: Int) {
        // A short tap stays an item click (it removes the tab in edit mode), so only a long press
        // starts the drag. Returning false leaves a long press outside edit mode to end as a tap.
        viewHolder.itemView.setOnLongClickListener {
            // adapterPosition counts header rows, so the header count is subtracted to index the
            // data list. Example: with one header, adapter position 3 is item 2.
            val position = viewHolder.adapterPosition - headerLayoutCount
            val helper = itemTouchHelper
            if (isEdit && helper != null && position != RecyclerView.NO_POSITION
                && !isFixed(getItem(position))
            ) {
                helper.startDrag(viewHolder)
                true
            } else {
                false
            }
        }
    }

    override fun convert(holder: CommonViewHolder, item: GetNavDataResponseBeanItem) {
        // Runs again for each row when the caller refreshes after setShowClear, which is how a
        // mode switch reaches the clear marks.
        holder.setText(R.id.theme_item_text, item.name)
            .setGone(R.id.theme_item_clear, !isEdit || isFixed(item))
    }

    // The two tabs the home page always puts first; they can be neither removed nor moved.
    private fun isFixed(item: GetNavDataResponseBeanItem): Boolean =
        TextUtils.equals(item.name, "关注") || TextUtils.equals(item.name, "推荐")
}
