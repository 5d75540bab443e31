/*
 * Opens the detail screen for one news item. toActivity puts the id in the intent under NEWS_ID,
 * and initView reads it back to build a NewsDetailFragment. initView also wires the header's right
 * icon to the fragment's shareNews and the back button to finish, then places the fragment in
 * content_frame.
 */
package com.data.xxttaz.ui.news_detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View

import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_news_detail.*

const val NEWS_ID = "news_id"

class NewsDetailActivity : BaseActivity() {
    /**
     * Assigned in initView before any click listener is set, so the share click always finds it
     * initialised.
     */
    lateinit var fragment : NewsDetailFragment

    companion object {
        fun toActivity(context: Context, newsId: String) {
            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putExtra(NEWS_ID, newsId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_news_detail

    @SuppressLint("CommitTransaction")
    override fun initView() {
        setImmerseLayout()
        // The !! throws if the activity was started without a NEWS_ID extra, which toActivity
        // always supplies.
        val newsId = intent.getStringExtra(NEWS_ID)!!
        fragment = NewsDetailFragment.newInstance(newsId)
        include_header_last_iv.visibility = View.VISIBLE
        include_header_last_iv.setOnClickListener {
            fragment.shareNews()
        }
        include_header_back.setOnClickListener {
            finish()
        }
        include_header_title.visibility = View.GONE
        // commitNow runs the transaction synchronously, so the fragment is attached to
        // content_frame before initView returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, fragment)
            .commitNow()
    }
}
