/*
 * Screen with a back-and-title header that hosts AllAuthorFragment inside content_frame.
 */
package com.data.xxttaz.ui.all_author

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity
import com.data.xxttaz.view.CustomTextView

class AllAuthorActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen from the caller's context with no extras.
         */
        fun toActivity(
            context: Context,
        ) {
            val intent = Intent(context, AllAuthorActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_all_author
    }

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
        findViewById<CustomTextView>(R.id.include_header_title).setText("全部作者")
        // commitNow attaches the fragment synchronously, so it already exists when initView
        // returns, and it adds no back stack entry.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, AllAuthorFragment.newInstance())
            .commitNow()
    }
}
