/*
 * Hosts EditUserFragment under a header with a back button and a save button. The save button
 * calls the fragment's saveMemData, and the fragment enables or greys out that button through
 * setLastEnable.
 */
package com.data.xxttaz.ui.edit_user

import android.view.View
import androidx.core.content.ContextCompat
import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_edit_user.*

class EditUserActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_edit_user
    // Created together with the Activity, so the save listener and the fragment transaction both
    // use this one instance.
    val fragment = EditUserFragment.newInstance()
    override fun initView() {
        setImmerseLayout()
        include_header_back.setOnClickListener { finish() }
        include_header_title.text = "编辑个人信息"
        include_header_last_tv.visibility = View.VISIBLE
        include_header_last_tv.text = "保存"
        include_header_last_tv.setOnClickListener { fragment.saveMemData() }
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, fragment)
            .commitNow()
    }

    // Sets the enabled state and the colour together: theme_color when enabled, text_color_9 when
    // disabled.
    fun setLastEnable(enable: Boolean) {
        include_header_last_tv.isEnabled = enable
        include_header_last_tv.setTextColor(
            ContextCompat.getColor(
                this, if (enable) {
                    R.color.theme_color
                } else {
                    R.color.text_color_9
                }
            )
        )
    }


}
