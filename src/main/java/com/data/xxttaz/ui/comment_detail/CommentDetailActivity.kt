/*
 * Opens a screen listing all replies to one news comment. toActivity packs a news id and fid into
 * the launching Intent, and initView reads them back and places a CommentDetailFragment built from
 * them in content_frame.
 */
package com.data.xxttaz.ui.comment_detail

import android.content.Context
import android.content.Intent
import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_comment_detail.*

const val COMMENT_NEWS_ID = "comment_news_id"
const val COMMENT_NEWS_FID = "comment_news_FID"

class CommentDetailActivity : BaseActivity() {

    companion object {
        fun toActivity(context: Context, newsId: String, fid: String) {
            // A blank newsId starts nothing, but fid is passed on even when it is blank.
            if (newsId.isNotBlank()) {
                context.startActivity(Intent(context, CommentDetailActivity::class.java).apply {
                    putExtra(COMMENT_NEWS_ID, newsId)
                    putExtra(COMMENT_NEWS_FID, fid)
                })
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_comment_detail

    override fun initView() {
        setImmerseLayout()
        include_header_back.setOnClickListener { finish() }
        include_header_title.text = "全部回复"
        // The !! throws if the Activity was started without these extras, so it must be launched
        // with both of them set, as toActivity does.
        val newsId = intent.getStringExtra(COMMENT_NEWS_ID)!!
        val fid = intent.getStringExtra(COMMENT_NEWS_FID)!!
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, CommentDetailFragment.newInstance(newsId, fid))
            .commitNow()
    }
}
