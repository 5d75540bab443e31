/*
 * Shows the home navigation categories in two grids and lets the user choose, drop and reorder
 * them, then saves the result. onResume calls initView, which builds the adapters, click handlers
 * and drag helper, and then initData, which parses the stored JSON into checkList (led by the
 * fixed entries "关注" and "推荐") and unCheckList by each item's isCheck. Every edit sets isChange.
 * When isChange is set, finish or a tap outside edit mode marks the items, merges the lists, drops
 * the first two entries, writes the JSON back to the preference and posts it on LiveEventBus under
 * HOME_NAV_DATA.
 */
package com.data.xxttaz.ui.main.home.theme

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity
import com.data.xxttaz.data.HOME_NAV_DATA
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.response.GetNavDataResponseBean.GetNavDataResponseBeanItem
import com.data.xxttaz.ui.main.home.HOME_SHOW_PAGE
import com.data.xxttaz.util.DensityUtils
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.wukangjie.baselib.util.GsonUtils

import java.util.Collections

class EditThemeActivity : BaseActivity() {

    /**
     * Delegated to Preference under HOME_NAV_DATA: reading gives the stored JSON list of nav
     * items, and assigning writes it back.
     */
    private var sourceData by Preference(HOME_NAV_DATA, "")
    private lateinit var checkAdapter: ThemeSelectionAdapter
    /**
     * In edit mode a tap on a checked item moves it to unCheckList; outside it a tap opens that
     * page.
     */
    private var isEdit = false
    private lateinit var unCheckAdapter: ThemeSelectionAdapter
    private lateinit var checkList: ArrayList<GetNavDataResponseBeanItem>
    private lateinit var unCheckList: ArrayList<GetNavDataResponseBeanItem>
    /**
     * Set in onSelectedChanged and cleared in clearView, so taps that arrive while a drag is
     * active are ignored.
     */
    private var isLongPress = false
    /**
     * Set by any move, add, remove or reorder; the save in finish and in the item tap runs only
     * while it is true.
     */
    private var isChange = false
    /**
     * Kept so a later initView can detach the old helper before attaching a new one.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * initView must run first: it creates checkAdapter and unCheckAdapter, which initData fills,
     * and both lateinit adapters would throw if initData came first.
     */
    override fun onResume() {
        super.onResume()
        initView()
        initData()
    }

    override fun finish() {
        if (isChange) {
            this.unCheckList.forEach { it.isCheck = false }
            this.checkList.forEach { it.isCheck = true }
            // Unchecked items are appended after the chosen ones, so the stored order keeps chosen
            // items first.
            this.checkList.addAll(unCheckList)
            // Removes the two entries initData put at the head, so they are never stored. Example:
            // [关注, 推荐, A, B] plus [C] becomes [A, B, C], with A and B checked and C unchecked.
            checkList.removeAt(0)
            checkList.removeAt(0)
            sourceData = GsonUtils.beanToJson(checkList)
            LiveEventBus.get(HOME_NAV_DATA, String::class.java).post(sourceData)
            // Saved once: a second finish() must not merge and trim the lists again.
            isChange = false
        }
        super.finish()
        overridePendingTransition(R.anim.activity_close_down, R.anim.activity_define_black)
    }

    override fun getLayoutId(): Int = R.layout.activity_edit_theme

    override fun initView() {
        // 设置沉浸式布局
        setImmerseLayout()
        findViewById<ImageView>(R.id.edit_theme_check_close).setOnClickListener { finish() }
        editStateView()
        // Toggles edit mode and notifies both adapters so the clear markers on checked items are
        // redrawn.
        findViewById<TextView>(R.id.editState).setOnClickListener {
            this.isEdit = !this.isEdit
            editStateView()
            checkAdapter.setShowClear(isEdit)
            checkAdapter.notifyDataSetChanged()
            unCheckAdapter.notifyDataSetChanged()
        }
        // Both grids use four columns.
        val checkHoverLayoutManager = StaggeredGridLayoutManager(4, RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.check_view).layoutManager = checkHoverLayoutManager
        checkAdapter = ThemeSelectionAdapter(isEdit)
        checkAdapter.setOnItemClickListener { adapter, view, position ->
            val data = checkAdapter.getItem(position)
            if (isLongPress) {
                return@setOnItemClickListener
            }
            // The pending changes are saved here and isChange is reset, so the finish call below
            // does not merge and trim the lists a second time and lose two real items.
            if (!isEdit) {
                if(isChange) {
                    this.unCheckList.forEach { it.isCheck = false }
                    this.checkList.forEach { it.isCheck = true }
                    this.checkList.addAll(unCheckList)
                    checkList.removeAt(0)
                    checkList.removeAt(0)
                    sourceData = GsonUtils.beanToJson(checkList)
                    LiveEventBus.get(HOME_NAV_DATA, String::class.java).post(sourceData)
                }
                isChange = false
                // The posted position counts the fixed entries, which sit at 0 and 1.
                LiveEventBus.get(HOME_SHOW_PAGE, Int::class.java).post(position)
                finish()
                return@setOnItemClickListener
            }

            // 最少保留一个
            if (this.checkList.size <= 3) {
                // Size 3 is the two fixed entries plus one chosen item, so with [关注, 推荐, A]
                // removing A is refused.
                Toast.makeText(this@EditThemeActivity, "至少保留一个分类", Toast.LENGTH_SHORT).show()
                return@setOnItemClickListener
            }

            // The item moves only when its clear marker is showing, so the adapter decides which
            // entries can be removed.
            if (checkAdapter.getViewByPosition(position, R.id.theme_item_clear)!!.visibility == View.VISIBLE) {
                checkList.remove(data)
                unCheckList.add(data)
                isChange = true
                checkAdapter.notifyDataSetChanged()
                unCheckAdapter.notifyDataSetChanged()
                updateMoreListView()
            }
        }
        findViewById<RecyclerView>(R.id.check_view).adapter = checkAdapter
        val moreHoverLayoutManager = StaggeredGridLayoutManager(4, RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.uncheck_view).layoutManager = moreHoverLayoutManager

        unCheckAdapter = ThemeSelectionAdapter(false)
        // Works in both modes: the tapped item is appended to the end of checkList.
        unCheckAdapter.setOnItemClickListener { adapter, view, position ->
            val data = unCheckAdapter.getItem(position)
            checkList.add(data)
            unCheckList.remove(data)
            checkAdapter.notifyDataSetChanged()
            isChange = true
            unCheckAdapter.notifyDataSetChanged()
            updateMoreListView()
        }

        findViewById<RecyclerView>(R.id.uncheck_view).adapter = unCheckAdapter
        val itemTouchCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
            ): Int {
                // Drag is allowed in all four grid directions; swipe is disabled.
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                val swipeFlags = 0
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            // Refuses any drop onto the fixed entries, so they keep positions 0 and 1.
            override fun canDropOver(
                recyclerView: RecyclerView,
                current: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                return if (TextUtils.equals(checkList[target.adapterPosition].name, "推荐") || TextUtils.equals(
                        checkList[target.adapterPosition].name,
                        "关注"
                    )
                ) {
                    false
                } else {
                    super.canDropOver(recyclerView, current, target)
                }
            }

            // Moves the item in checkList one slot at a time. Example: from 2 to 4 swaps (2,3)
            // then (3,4), so the items at 3 and 4 shift to 2 and 3.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                return if (TextUtils.equals(checkList[target.adapterPosition].name, "推荐") || TextUtils.equals(
                        checkList[target.adapterPosition].name,
                        "关注"
                    )
                ) {
                    false
                } else {
                    val fromPosition = viewHolder.adapterPosition
                    val toPosition = target.adapterPosition
                    if (fromPosition < toPosition) {
                        for (i in fromPosition until toPosition) {
                            Collections.swap(checkList, i, i + 1)
                        }
                    } else {
                        for (i in fromPosition downTo toPosition + 1) {
                            Collections.swap(checkList, i, i - 1)
                        }
                    }
                    // Tells the grid only about this move, matching the list change without
                    // rebinding every item.
                    checkAdapter.notifyItemMoved(fromPosition, toPosition)
                    isChange = true
                    true
                }
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // A long press does not start a drag by itself. The helper is given to checkAdapter
            // through checkAdapter.setItemTouchHelper(...) at the end of initView instead.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            // Once a drag starts, the dragged item gets the selected background and white text.
            override fun onSelectedChanged(
                viewHolder: RecyclerView.ViewHolder?,
                actionState: Int,
            ) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder!!.itemView.findViewById<View>(R.id.theme_item)
                        .setBackgroundResource(R.drawable.bg_edit_theme_item_select)
                    val name = viewHolder.itemView.findViewById<TextView>(R.id.theme_item_text)
                    name.setTextColor(ContextCompat.getColor(this@EditThemeActivity, R.color.white))
                }
                isLongPress = true
                super.onSelectedChanged(viewHolder, actionState)
            }

            // Restores the normal background and text colour when the drag ends.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                isLongPress = false
                // 恢复Item的拖拽状态
                viewHolder.itemView.findViewById<View>(R.id.theme_item)
                    .setBackgroundResource(R.drawable.bg_edit_theme_item)
                val name = viewHolder.itemView.findViewById<TextView>(R.id.theme_item_text)
                name.setTextColor(ContextCompat.getColor(this@EditThemeActivity, R.color.text_color_3))
                recyclerView.invalidate()
            }
        }
        // initView runs on every resume: the previous helper is detached before a new one is attached.
        itemTouchHelper?.attachToRecyclerView(null)
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback) // 设置拖拽控制
        this.itemTouchHelper = itemTouchHelper
        itemTouchHelper.attachToRecyclerView(findViewById(R.id.check_view))
        // The adapter starts drags itself through this helper, since isLongPressDragEnabled
        // returns false.
        checkAdapter.setItemTouchHelper(itemTouchHelper)
    }

    /**
     * Rebuilds both lists from scratch on every resume, so edits that finish has not saved are
     * replaced by the stored data.
     */
    override fun initData() {
        // The TypeToken keeps the generic List type, which Gson needs in order to build a list of
        // GetNavDataResponseBeanItem.
        val tempDataList: List<GetNavDataResponseBeanItem> = GsonUtils.jsonToBean<List<GetNavDataResponseBeanItem>>(sourceData,
            object : TypeToken<List<GetNavDataResponseBeanItem?>?>() {}.type
        )
        checkList = ArrayList()
        // The fixed entries are created here and never stored. finish and the tap handler rely on
        // them being exactly the first two items.
        checkList.add(GetNavDataResponseBeanItem(name = "关注"))
        checkList.add(GetNavDataResponseBeanItem(name = "推荐"))
        unCheckList = ArrayList()
        tempDataList.forEach {
            if (it.isCheck) {
                checkList.add(it)
            } else {
                unCheckList.add(it)
            }
        }

        // The handlers and onMove change checkList and unCheckList and then only notify, so they
        // rely on the adapters holding these same lists.
        checkAdapter.setNewInstance(checkList)
        findViewById<RecyclerView>(R.id.check_view).invalidate()
        unCheckAdapter.setNewInstance(unCheckList)
        findViewById<RecyclerView>(R.id.uncheck_view).invalidate()
        updateMoreListView()
    }

    private fun updateMoreListView() {
        // Hides the "more" section when every item is chosen.
        findViewById<LinearLayout>(R.id.moreList).visibility = if (unCheckList.size > 0) View.VISIBLE else View.GONE
    }

    private fun editStateView() {
        // The edit button has 2dp corners: filled with the theme colour and labelled "完成" in edit
        // mode, otherwise outlined 1dp with theme-colour text and labelled "编辑".
        val shape = DrawableCreator.Builder().setCornersRadius(DensityUtils.dip2px(this@EditThemeActivity, 2f))
        if (isEdit) {
            shape.setSolidColor(ContextCompat.getColor(this@EditThemeActivity, R.color.theme_color))
            findViewById<TextView>(R.id.editState).setTextColor(ContextCompat.getColor(this@EditThemeActivity, R.color.white))
            findViewById<TextView>(R.id.editState).text = "完成"
        } else {
            shape.setStrokeColor(ContextCompat.getColor(this@EditThemeActivity, R.color.theme_color))
                .setStrokeWidth(DensityUtils.dip2px(this@EditThemeActivity, 1f))
            findViewById<TextView>(R.id.editState).setTextColor(ContextCompat.getColor(this@EditThemeActivity, R.color.theme_color))
            findViewById<TextView>(R.id.editState).text = "编辑"
        }

        findViewById<TextView>(R.id.editState).background = shape.build()
    }

    companion object {

        /**
         * No extras are passed: the activity reads everything from the preference.
         */
        fun toActivity(context: Context) {
            context.startActivity(Intent(context, EditThemeActivity::class.java))
        }
    }
}
