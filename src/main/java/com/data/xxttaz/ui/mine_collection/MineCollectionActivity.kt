/*
 * Hosts the collection screen. initView calls setImmerseLayout, makes the back button finish the
 * activity, sets the title and puts a new MineCollectionFragment into content_frame. Callers open
 * it with toActivity.
 */
package com.data.xxttaz.ui.mine_collection

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity
import com.data.xxttaz.view.CustomTextView

class MineCollectionActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_mine_collection

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        val title = findViewById<CustomTextView>(R.id.include_header_title)
        title.text="我的收藏"
        // commitNow attaches the fragment before initView returns.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, MineCollectionFragment.newInstance()).commitNow()
    }

    companion object {
        fun toActivity(context: Context) {
            val intent = Intent(context, MineCollectionActivity::class.java)
            context.startActivity(intent)
        }
    }
}
