/*
 * Opens the detail screen for one mem entry. toActivity stores the id in the Intent under
 * MAIN_MID, and initView reads it back and puts a MemDetailFragment built from that id into
 * content_frame.
 */
package com.data.xxttaz.ui.mem_detail

import android.content.Context
import android.content.Intent
import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity

const val MAIN_MID = "main_mid"
class MemDetailActivity:BaseActivity() {
    companion object {
        fun toActivity(context: Context, mainMid:String) {
            val intent = Intent(context, MemDetailActivity::class.java)
            intent.putExtra(MAIN_MID, mainMid)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_mem_detail

    override fun initView() {
        // If the activity starts without this extra, the value is null and mainMid!! below throws.
        val mainMid = intent.getStringExtra(MAIN_MID)
        // 组装容器
       supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, MemDetailFragment.newInstance( mainMid!!))
            .commitNow()
    }
}
