/*
 * Runs the search screen. A history child and a result child share one container, and only one of
 * them is visible at a time. Submitting from the edit box, from updateTitle or from a preset hint
 * goes through searchData. searchData shows the results, asks the result fragment to search and
 * records the keyword in a JSON list kept in preferences. Clearing the text shows the history
 * again and asks it to refresh. mViewModel is supplied only to satisfy getViewModel.
 */
package com.data.xxttaz.ui.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.SEARCH_HISTORY
import com.data.xxttaz.ui.search.history.SearchHistoryFragment
import com.data.xxttaz.ui.search.result.SearchResultFragment
import com.google.gson.reflect.TypeToken
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import com.wukangjie.baselib.util.GsonUtils
import kotlinx.android.synthetic.main.fragment_search.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchFragment : BaseFragment() {

    private val mViewModel: SearchViewModel by viewModel()
    /**
     * Set by newInstance before the fragment is attached, and read in initData to run a search
     * straight away.
     */
    var hint: String? = null

    companion object {
        fun newInstance(hint: String?): SearchFragment {
            val fragment = SearchFragment()
            fragment.hint = hint
            return fragment
        }
    }

    /**
     * SearchHistoryFragment
     */
    private val historyFragment = SearchHistoryFragment.newInstance()


    /**
     * searchResultFragment
     */
    private val resultFragment = SearchResultFragment.newInstance()

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun initView() {
        checkNetwork() // check whether there is internet connection


        // Both children are added to content_frame, and index 0 makes the history fragment the
        // visible one at the start.
        loadMultipleRootFragment(
            R.id.content_frame, 0,  // show the first one
            historyFragment,  // searchHistoryFragment
            resultFragment
        );// searchResultFragment

    }

    override fun initData() {
        searchEdit.requestFocus()
        showSoftInput(searchEdit)
        cancel.setOnClickListener {
            _mActivity.finish()
            hideSoftInput()
        }

        searchClear.setOnClickListener {
            searchEdit.setText("")
            searchEdit.requestFocus()
            showSoftInput(searchEdit)
            searchClear.visibility = View.GONE
            showHideFragment(historyFragment)
            historyFragment.refreshView()
        }

        // Either an IME action of search, done or send, or a hardware Enter key-down, counts as a
        // submit.
        searchEdit.setOnEditorActionListener { v, actionId, event ->
            // search, done, send or the enter key pressed down
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND
                || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode
                && KeyEvent.ACTION_DOWN == event.action
            ) {
                // A non-empty query is consumed, which returns true. Empty input shows a toast and
                // falls through to false.
                if (!TextUtils.isEmpty(searchEdit.editableText.toString())) {
                    searchEdit.clearFocus()
                    hideSoftInput() // hide keyboard
                    searchData() // search
                    return@setOnEditorActionListener true
                } else {
                    Toast.makeText(_mActivity, "输入内容不能为空", Toast.LENGTH_SHORT)
                        .show()
                }
            }
            false
        }

        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Emptying the box switches back to history, just as the clear button does.
                if (s.isNotEmpty()) {
                    searchClear.visibility = View.VISIBLE
                } else {
                    searchClear.visibility = View.GONE
                    showHideFragment(historyFragment) // show history
                    historyFragment.refreshView()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        hint?.let {
            searchEdit.setText(it)
            // This routes the preset hint through the editor-action listener, so it gets the same
            // empty check and search as a typed submit.
            searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        }
    }

    /**
     *  update title data
     */
    fun updateTitle(keywords: String?) {
        // The text watcher fires during setText, so the clear button becomes visible before
        // searchData switches to the results.
        searchEdit.setText(keywords)
        searchEdit.clearFocus()
        searchData()
    }


    /**
     *  for search key
     */
    private fun searchData() {

        showHideFragment(resultFragment)
        hideSoftInput()

        val keywords = searchEdit.text.toString()

        resultFragment.searchNews(keywords) // search


        // The history is a JSON array of strings, newest first, and reading or assigning this
        // delegate goes to preferences.
        var searchHistory by Preference(SEARCH_HISTORY, "")
        var history: ArrayList<String> = arrayListOf()

        if (!TextUtils.isEmpty(searchHistory)) {
            history = GsonUtils.jsonToBean(
                searchHistory,
                object : TypeToken<ArrayList<String>>() {}.type
            )
            // The list is cut to 20 entries before the new keyword is added, so up to 21 can be
            // saved. For example, 20 stored plus a new keyword gives 21, and the next search cuts
            // it back to 20 before adding.
            while (history.size > 20) history.removeAt(history.size - 1)

            val size = history.size

            // Only the first exact match is removed. A repeated keyword therefore moves to the
            // front rather than being listed twice, so stored [a, b, c] plus "b" becomes [b, a,
            // c].
            for (i in 0 until size) {
                if (TextUtils.equals(keywords, history[i])) {
                    history.removeAt(i)
                    break
                }
            }
        }

        history.add(0, keywords)

        searchHistory = GsonUtils.beanToJson(history)
    }

    override fun onStop() {
        super.onStop()

        hideSoftInput()
    }
}
