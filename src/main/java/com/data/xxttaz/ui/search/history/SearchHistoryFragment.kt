/*
 * Shows a search screen with a header of saved query tags above a list of news items. initView
 * builds the adapter and its header, initData requests type "1", and createObserver passes each
 * posted state into the adapter, then ends load-more so the list stays a single page. Saved
 * queries are kept in a preference as a JSON string array. Tapping a tag passes its text to the
 * parent SearchFragment, and the delete icon clears the preference and redraws the header.
 */
package com.data.xxttaz.ui.search.history

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.SEARCH_HISTORY
import com.data.xxttaz.data.response.GetNewsListResponseBean
import com.data.xxttaz.data.state.ListDataUiState
import com.data.xxttaz.ext.loadListData
import com.data.xxttaz.ui.news_detail.NewsDetailActivity
import com.data.xxttaz.ui.search.SearchFragment
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.reflect.TypeToken
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import com.wukangjie.baselib.util.GsonUtils

import kotlinx.android.synthetic.main.fragment_search_history.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchHistoryFragment : BaseFragment() {
    private val mViewModel: SearchHistoryViewModel by viewModel()

    private lateinit var mAdapter: SearchHistoryAdapter

    /**
     * Delegated preference holding the history as a JSON array of strings, read and written on
     * each access; blank means no history.
     */
    private var history: String by Preference(SEARCH_HISTORY, "")

    /**
     * Assigned in getHeaderView, so refreshHistory and refreshView must not run before initView
     * has built the header, or the lateinit access throws.
     */
    private lateinit var historyDel: ImageView
    private lateinit var historyLl: LinearLayout
    private lateinit var flexboxLayout: FlexboxLayout

    override fun getLayoutId(): Int = R.layout.fragment_search_history

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        initAdapter()
    }

    private fun initAdapter() {
        mAdapter = SearchHistoryAdapter()

        mAdapter.setHeaderView(getHeaderView())

        // Opens the detail screen using the newsId of the tapped item.
        mAdapter.setOnItemClickListener { _, _, position ->
            NewsDetailActivity.toActivity(
                _mActivity,
                mAdapter.getItem(position).newsId
            )
        }

        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        mViewModel.getNewsList(true, "1")
    }

    private fun getHeaderView(): View {
        val headerView = LayoutInflater.from(_mActivity).inflate(R.layout.history_header_view, null)

        historyLl = headerView.findViewById(R.id.history_search)
        historyDel = headerView.findViewById(R.id.history_del)
        flexboxLayout = headerView.findViewById(R.id.history_flex_box)

        refreshHistory()
        return headerView
    }

    private fun refreshHistory() {
        // isBlank treats both empty and whitespace-only values as no history and hides the title
        // row and tag box.
        if (history.isBlank()) {
            historyLl.visibility = View.GONE
            flexboxLayout.visibility = View.GONE
        } else {
            historyLl.visibility = View.VISIBLE
            flexboxLayout.visibility = View.VISIBLE
            val historyArray =
                GsonUtils.jsonToBean<List<String>>(history, object : TypeToken<List<String>>() {}.type)!!
            tagRequestLayout(historyArray)
        }
        // Clearing writes a blank value and runs refreshHistory again, which then takes the hide
        // branch; the listener is set again on each refresh.
        historyDel.setOnClickListener {
            history = ""
            refreshHistory()
        }

    }

    private fun tagRequestLayout(datas: List<String>) {
        // Old tags are removed first, so repeated refreshes do not duplicate them.
        flexboxLayout.removeAllViews()
        for (data in datas) {
            val tagView = LayoutInflater.from(context).inflate(R.layout.flexbox_item, null)
            val text = tagView.findViewById<TextView>(R.id.flex_item_text)
            text.text = data
            tagView.setOnClickListener {
                // The cast requires this fragment to be hosted as a child of SearchFragment; any
                // other parent throws ClassCastException.
                val parent = parentFragment as SearchFragment
                parent.updateTitle(data)
            }
            flexboxLayout.addView(tagView)
        }
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        mViewModel.uiState.observe(this, Observer<ListDataUiState<GetNewsListResponseBean.ListBean>> { uiState ->
            loadListData(mAdapter, uiState)
            // Marks loading more as finished after every state, since the view model only ever
            // fetches one page.
            mAdapter.loadMoreModule.loadMoreEnd(true)
        })
    }

    /**
     * Public hook that redraws the tags from the preference, for example after the parent has
     * saved a new query.
     */
    fun refreshView() {
        refreshHistory()
    }

    companion object {
        fun newInstance(): SearchHistoryFragment = SearchHistoryFragment()

    }
}
