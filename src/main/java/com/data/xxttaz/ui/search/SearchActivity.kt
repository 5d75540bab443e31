/*
 * Hosts SearchFragment in the screen's content frame and passes it an optional hint taken from the
 * launching Intent's extras.
 */
package com.data.xxttaz.ui.search

import android.content.Context
import android.content.Intent
import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity

/**
 * the hint text
 */
const val SEARCH_HINT = "search_hint"

class SearchActivity : BaseActivity() {

    companion object {

        /**
         * open the search page, optionally with a hint text
         */
        fun toActivity(context: Context, hint: String? = null) {
            val intent = Intent(context, SearchActivity::class.java)
            // A null hint is stored as-is, so getStringExtra returns null and the fragment does
            // not start a search.
            intent.putExtra(SEARCH_HINT, hint)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun initView() {
        setImmerseLayout() // immerse
        val hint = intent.getStringExtra(SEARCH_HINT)
        // commitNow attaches the fragment synchronously, so it is in place before initView
        // returns.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.content_frame, SearchFragment.newInstance(hint)
            ) // add search fragment
            .commitNow() // commit
    }
}
