// Stand-in for Android-PickerView (com.bigkoo.pickerview): a bottom sheet listing the options, one selected.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder

/**
 * show() opens a dialog at the bottom: a bar with 取消 and 确定, then the options. Tapping an option selects it;
 * 确定 closes the dialog and reports the selected index, 取消 only closes it. The selection is kept for the next
 * show().
 */
class OptionsPickerView<T> internal constructor(private val builder: OptionsPickerBuilder) {

    private var items: List<T> = emptyList()
    private var selected = builder.selectOption

    fun setPicker(optionsItems: List<T>) {
        items = optionsItems
    }

    fun show() {
        val context = builder.context
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = dp(16f).toInt()

        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(builder.colorBg)

        val bar = LinearLayout(context)
        bar.setBackgroundColor(builder.colorTitleBg)
        val cancel = barButton("取消", builder.colorCancel, padding)
        cancel.setOnClickListener { dialog.dismiss() }
        val submit = barButton("确定", builder.colorSubmit, padding)
        submit.setOnClickListener {
            dialog.dismiss()
            builder.listener.onOptionsSelect(selected, 0, 0, it)
        }
        bar.addView(cancel)
        bar.addView(View(context), LinearLayout.LayoutParams(0, 0, 1f))
        bar.addView(submit)
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // This stub lists the options in a ListView, where tapping a row selects it.
        // Android-PickerView instead shows a WheelView, where the item scrolled to the centre is
        // the selection.
        val list = ListView(context)
        list.divider = ColorDrawable(builder.colorDivider)
        list.dividerHeight = 1
        val adapter = object : BaseAdapter() {
            override fun getCount() = items.size

            override fun getItem(position: Int): Any? = items[position]

            override fun getItemId(position: Int) = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val option = convertView as TextView? ?: TextView(context).apply {
                    gravity = Gravity.CENTER
                    setPadding(padding, padding / 2, padding, padding / 2)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSizeContent.toFloat())
                }
                option.text = items[position].toString()
                option.setTextColor(if (position == selected) builder.colorCenter else builder.colorOut)
                return option
            }
        }
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            selected = position
            adapter.notifyDataSetChanged()
        }
        list.setSelection(selected)
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        dialog.setContentView(root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            builder.colorOutSide?.let { window.setDimAmount(Color.alpha(it) / 255f) }
        }
        dialog.show()
    }

    private fun barButton(text: String, color: Int, padding: Int) = TextView(builder.context).apply {
        this.text = text
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, builder.context.resources.displayMetrics)
}
