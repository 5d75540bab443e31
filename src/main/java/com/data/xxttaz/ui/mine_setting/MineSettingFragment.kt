/*
 * Builds the settings list and runs each row's action. initView wires the RecyclerView to a fresh
 * MineAdapter with a spacer header, and shows the exit button only when a stored MID exists.
 * initData then fills six rows, each carrying a runnable that the item click listener runs. The
 * font-size row saves the picked index through Preference and posts it on the TEXT_SIZE bus, which
 * the host activity treats as a signal to restart MainActivity on finish. Logout clears the stored
 * user keys and posts the same event, while the login_state event also toggles the exit button.
 */
package com.data.xxttaz.ui.mine_setting

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.MID
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.TEXT_SIZE
import com.data.xxttaz.data.USER_FACE
import com.data.xxttaz.data.USER_NAME
import com.data.xxttaz.ui.edit_user.EditUserActivity
import com.data.xxttaz.ui.main.mine.MineAdapter
import com.data.xxttaz.ui.main.mine.MineBean
import com.data.xxttaz.ui.web.WebViewActivity
import com.data.xxttaz.util.DensityUtils
import com.data.xxttaz.util.FileUtils
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.util.LoginUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MineSettingFragment : BaseFragment() {

    companion object {
        fun newInstance() = MineSettingFragment()
    }

    private val mViewModel: MineSettingViewModel by viewModel()
    /**
     * Read and written through the Preference delegate under the TEXT_SIZE key, defaulting to 1.
     * Its value is an index from 0 to 3, in the same order as the picker options.
     */
    private var textSize: Int by Preference(TEXT_SIZE, 1)
    /**
     * Built on the first font-size click and reused afterwards, so the initial selection passed to
     * the builder is fixed at that first build.
     */
    var mPvOptions: OptionsPickerView<String>? = null
    lateinit var list:MutableList<MineBean>
    lateinit var adapter:MineAdapter


    override fun getLayoutId(): Int = R.layout.fragment_mine_setting
    override fun getViewModel(): BaseViewModel = mViewModel

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(_mActivity)
        initAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // An empty or whitespace-only MID counts as logged out and hides the exit button.
        val mid by Preference(MID, "")
        requireView().findViewById<TextView>(R.id.bottomExit).visibility = if(mid.isBlank()) View.GONE else View.VISIBLE
        // Logout removes the three stored user keys, then posts on TEXT_SIZE. That post marks the
        // host activity as changed, so the finish call that follows relaunches MainActivity.
        requireView().findViewById<TextView>(R.id.bottomExit).setOnClickListener {
            Preference().remove(MID)
            Preference().remove(USER_FACE)
            Preference().remove(USER_NAME)
            LiveEventBus.get<Any>(TEXT_SIZE).post(true)
            _mActivity.finish()
        }
    }

    private fun initAdapter() {
        adapter = MineAdapter()
        // Each row carries its own action, so the click handler just runs the runnable of the
        // tapped row.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            item.runnable.run()
        }
        adapter.setHeaderView(getHeaderView())
    }

    /**
     * Rebuilds the list from scratch on each call, taking the size label from the stored index.
     */
    override fun initData() {
        val textSizeValue = getTextSizeValue()
        list = mutableListOf()
        list.add(MineBean("字号设置", MineBean.MethodRunnable { onTextSizeClick() }, textSizeValue))
        // This row must stay at index 1, because onClearCache writes the new cache size into
        // list[1].
        list.add(MineBean("清除缓存", MineBean.MethodRunnable { onClearCache() }, FileUtils.getTotalCacheSize(_mActivity)))
        list.add(MineBean("用户服务协议", MineBean.MethodRunnable { toUserAgreement() }))
        list.add(MineBean("隐私协议", MineBean.MethodRunnable { toUserPrivacy() }))
        list.add(MineBean("推送设置", MineBean.MethodRunnable { onPushClick() }))
        list.add(MineBean("个人资料", MineBean.MethodRunnable { toEditUser() }))
        adapter.setNewInstance(list)
    }

    private fun onPushClick() {
        val intent = Intent()
        try {
            // On API 26 and up, this opens the app's notification settings. Older versions take
            // package and uid extras instead. If no activity handles the intent, it falls back to
            // the app details screen, which is found by the package URI.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("android.provider.extra.APP_PACKAGE", _mActivity.packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", _mActivity.applicationInfo.uid)
            }else{
                intent.putExtra("app_package", _mActivity.packageName)
                intent.putExtra("app_uid", _mActivity.applicationInfo.uid)
            }
            startActivity(intent)
        }catch (e:Exception){
            e.printStackTrace()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.putExtra("package", _mActivity.packageName)
            intent.data = Uri.fromParts("package", _mActivity.packageName, null)
            startActivity(intent)
        }
    }

    private fun toUserPrivacy() {
        WebViewActivity.toActivity(_mActivity,"https://www.news-app.example/lives/9002.html")
    }

    private fun toUserAgreement() {
        WebViewActivity.toActivity(_mActivity,"https://www.news-app.example/lives/9001.html")
    }

    /**
     * Starts the edit screen only when LoginUtils.isLogin returns true for this intent.
     */
    private fun toEditUser() {
        val intent = Intent(_mActivity, EditUserActivity::class.java)
        if (LoginUtils.isLogin(_mActivity,intent)) {
            startActivity(intent)
        }
    }

    /**
     * Maps the stored index to the label at the same position in the picker options. For example,
     * the default 1 gives the second label, and any value outside 0 to 3 gives an empty string.
     */
    private fun getTextSizeValue(): String {
        return when (textSize) {
            0 -> "小"
            1 -> "中（默认）"
            2 -> "大"
            3 -> "超大"
            else -> ""
        }
    }

    private fun onClearCache() {
        FileUtils.clearAllCache(_mActivity)
        Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show()
        // Recomputes the size after clearing and writes it into the cache row, which
        // notifyDataSetChanged then redraws.
        list[1].value = FileUtils.getTotalCacheSize(context)
        GlideUtils.clearDiskCache(context)
        GlideUtils.clearMemoryCache(context)
        adapter.notifyDataSetChanged()
    }

    private fun getHeaderView(): View {
        val headerView = View(_mActivity)
        // An 8dp strip in color_f5, placed above the first row.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(_mActivity, 8f).toInt())
        headerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f5))
        headerView.layoutParams = params
        return headerView
    }

    private fun onTextSizeClick() {
        if (mPvOptions == null) {
            val optionsItems = arrayListOf("小", "中（默认）", "大", "超大")

            // The picker index is stored as it is. For example, options1 of 3 sets textSize to 3,
            // and the row label becomes the fourth option.
            mPvOptions = OptionsPickerBuilder(_mActivity, OnOptionsSelectListener { options1, option2, options3, v ->
                textSize = options1
                LiveEventBus.get<Any>(TEXT_SIZE).post(options1)

                // Rerunning initView and initData creates a new adapter and a new list, so the
                // size row shows the new label. The list[1] lookup in onClearCache then points at
                // the new list.
                initView()
                initData()

            }).setContentTextSize(20)
                    .setDividerColor(0xffcccccc.toInt())
                    .setSelectOptions(textSize)
                    .setTitleBgColor(Color.WHITE)
                    .setCancelColor(ContextCompat.getColor(_mActivity, R.color.text_color_3))
                    .setBgColor(Color.WHITE)
                    .setSubmitColor(ContextCompat.getColor(_mActivity, R.color.theme_color))
                    .setTextColorCenter(ContextCompat.getColor(_mActivity, R.color.text_color_3))
                    .setTextColorOut(ContextCompat.getColor(_mActivity, R.color.text_color_6))
                    .isRestoreItem(false)
                    .setOutSideColor(0x88000000.toInt())
                    .build()

            mPvOptions!!.setPicker(optionsItems)
        }
        mPvOptions!!.show()
    }

    override fun createObserver() {
        // A true "login_state" shows the exit button, and false hides it.
        LiveEventBus.get("login_state",Boolean::class.java).observe(this,{
            requireView().findViewById<TextView>(R.id.bottomExit).visibility = if(it)View.VISIBLE else View.GONE
        })
    }
}
