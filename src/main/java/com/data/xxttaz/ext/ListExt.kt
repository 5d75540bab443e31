/*
 * Moves one page of list results into a BaseQuickAdapter and brings the refresh and load-more
 * widgets into line with it. loadListData chooses between replacing and appending from the state's
 * refresh flag, then sets the load-more state from hasMore; the overload named for Java only
 * forwards to it. createEmptyView supplies the default placeholder shown when a refresh returns
 * nothing.
 */
package com.data.xxttaz.ext

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.xxttaz.R
import com.data.xxttaz.data.state.ListDataUiState
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wukangjie.baselib.base.BaseApplication

/**
 * Same as [BaseQuickAdapter.loadListData], with the adapter passed as an argument.
 */
@JvmName("loadListDataInto")
fun <T> loadListData(
    adapter: BaseQuickAdapter<T, *>,
    state: ListDataUiState<T>,
    srl: SmartRefreshLayout? = null
) {
    adapter.loadListData(state, srl)
}

/**
 * Puts one page of [state] into this adapter, which must implement LoadMoreModule.
 * - success + refresh: replaces the list; an empty page shows the empty view.
 * - success + load-more: appends the page.
 * - then hasMore re-arms load-more, otherwise load-more ends.
 * - failure: a failed refresh finishes with failure and toasts the error, a failed load-more
 *   shows the load-more failure footer.
 * The refresh of [srl] is finished in every case.
 */
fun <T> BaseQuickAdapter<T, *>.loadListData(
    state: ListDataUiState<T>,
    srl: SmartRefreshLayout? = null
) {
    // Context for the toast and the empty view: the refresh layout's, else the list's, else the
    // application's, so the method also works before the adapter is attached.
    val ctx = srl?.context ?: recyclerViewOrNull?.context ?: BaseApplication.AppContext
    if (state.isSuccess) {
        // Finished first on every success, whether refresh or load-more, so a pull that started
        // this page stops spinning.
        srl?.finishRefresh()
        if (state.isRefresh) {
            if (state.isEmpty) {
                // An empty view set by the screen itself is kept.
                if (emptyLayout == null) setEmptyView(createEmptyView(ctx))
                // A header (e.g. the search history) stays visible over the empty view.
                if (hasHeaderLayout()) headerWithEmptyEnable = true
            }
            // Called after the empty view is set, so an empty page shows it at once.
            setList(state.listData)
        } else {
            addData(state.listData)
        }
        if (state.hasMore) {
            // Example: a refresh with 10 items and hasMore true replaces the list and lets the
            // next scroll to the end ask for the next page; with hasMore false the end footer
            // shows instead.
            loadMoreModule.loadMoreComplete()
        } else {
            loadMoreModule.loadMoreEnd()
        }
    } else {
        if (state.isRefresh) {
            srl?.finishRefresh(false)
            shortToast(state.errMessage.ifBlank { "加载失败" }, ctx)
        } else {
            // A failed load-more still finishes any refresh showing on the layout, but with no
            // toast.
            srl?.finishRefresh()
            loadMoreModule.loadMoreFail()
        }
    }
}

/**
 * A full-size centred grey text view, made fresh for each adapter that has no empty view of its
 * own.
 */
private fun createEmptyView(ctx: Context): TextView = TextView(ctx).apply {
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    gravity = Gravity.CENTER
    text = "暂无数据"
    setTextColor(ContextCompat.getColor(ctx, R.color.text_color_9))
}
