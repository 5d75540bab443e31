// Stand-in for the sticky-header decoration library (me.free.sticky): keeps the current header row drawn at the top of the list.
package me.free.sticky

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A header row is one whose itemView the adapter tags with true. Over the list, this draws the last header at or
 * above the top row, pinned to the top; the next header pushes it up as it arrives.
 *
 * Whether a row is a header is learned per view type, from the rows laid out (or, for a type not laid out yet, by
 * binding one row of it), so rows above the screen are judged by their view type without binding them. The pinned
 * header is drawn from a view holder of this decoration's own, bound again on each draw.
 */
class StickyItemDecoration : RecyclerView.ItemDecoration() {

    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private val headerTypes = HashMap<Int, Boolean>()
    private val holders = HashMap<Int, RecyclerView.ViewHolder>()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        @Suppress("UNCHECKED_CAST")
        val adapter = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return
        if (adapter !== this.adapter) {
            this.adapter = adapter
            headerTypes.clear()
            holders.clear()
        }
        if (parent.childCount == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION) headerTypes[adapter.getItemViewType(position)] = child.tag == true
        }

        val firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0))
        if (firstPosition == RecyclerView.NO_POSITION) return
        var headerPosition = firstPosition
        while (headerPosition >= 0 && !isHeader(parent, adapter, headerPosition)) headerPosition--
        if (headerPosition < 0) return

        val header = bind(parent, adapter, headerPosition).itemView
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        val height = header.layoutParams?.height ?: 0
        header.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            if (height > 0) View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)

        // The next header below pushes the pinned one up once it reaches the pinned one's bottom.
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position > headerPosition && child.tag == true) {
                offset = minOf(0, child.top - parent.paddingTop - header.measuredHeight)
                break
            }
        }

        c.save()
        c.translate(parent.paddingLeft.toFloat(), (parent.paddingTop + offset).toFloat())
        header.draw(c)
        c.restore()
    }

    private fun isHeader(parent: RecyclerView, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, position: Int): Boolean {
        val type = adapter.getItemViewType(position)
        return headerTypes.getOrPut(type) { bind(parent, adapter, position).itemView.tag == true }
    }

    private fun bind(parent: RecyclerView, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, position: Int): RecyclerView.ViewHolder {
        val type = adapter.getItemViewType(position)
        val holder = holders.getOrPut(type) { adapter.createViewHolder(parent, type) }
        adapter.bindViewHolder(holder, position)
        return holder
    }
}
