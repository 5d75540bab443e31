/*
 * Shows the account page: four entries between a profile header and an about footer, filled from
 * member data the view model loads. initData builds a fresh adapter, which inflates the header and
 * assigns the header view fields, then asks for member data. createObserver turns each result into
 * either the logged-in header or the login prompt. Name and avatar events from the event bus write
 * into the same header fields, and a sticky login_state event reruns initData.
 */
package com.data.xxttaz.ui.main.mine

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.USER_FACE
import com.data.xxttaz.data.USER_NAME
import com.data.xxttaz.data.response.GetMemDataResponseBean
import com.data.xxttaz.ui.edit_user.EditUserActivity
import com.data.xxttaz.ui.mine_about.MineAboutActivity
import com.data.xxttaz.ui.mine_collection.MineCollectionActivity
import com.data.xxttaz.ui.mine_comment.MineCommentActivity
import com.data.xxttaz.ui.mine_follow.MineFollowActivity
import com.data.xxttaz.ui.mine_message.MineMessageActivity
import com.data.xxttaz.ui.mine_setting.MineSettingActivity
import com.data.xxttaz.util.GlideUtils
import com.data.xxttaz.util.LoginUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MineFragment : BaseFragment() {

    private val mViewModel by viewModel<MineViewModel>()
    /**
     * The header views are assigned only in getHeaderView, so code that writes to them needs
     * getAdapter to have run first; each rebuild points them at the new header.
     */
    private lateinit var headerAvatarIv: ImageView
    private lateinit var headerTitleTv: TextView
    private lateinit var headerContentTv: TextView
    private lateinit var headerSettingIv: ImageView


    companion object {
        fun newInstance() = MineFragment()
    }

    override fun getLayoutId() = R.layout.fragment_mine

    override fun initView() {
        // Name and avatar updates posted on the bus change the header directly, without a new
        // request.
        LiveEventBus.get(USER_NAME, String::class.java).observe(this, Observer {
            headerTitleTv.text = it
        })

        LiveEventBus.get(USER_FACE, String::class.java).observe(this, Observer {
            GlideUtils.loadCircleImage(_mActivity, it, headerAvatarIv)
        })

        // observeSticky also delivers the last posted login_state when it subscribes, so an
        // earlier login or logout still rebuilds the list and refetches; the Boolean value is
        // ignored.
        LiveEventBus.get("login_state", Boolean::class.java).observeSticky(this, Observer {
            initData()
        })
    }

    override fun initData() {
        // Each call builds a new adapter and header, so later calls replace the old views instead
        // of updating them.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = getAdapter()

        mViewModel.getMemData()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        // An adapter is present only after initData has run, so returning to the page does not
        // fire a request before the first setup.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter != null) {
            mViewModel.getMemData()
        }
    }

    fun getAdapter(): MineAdapter {
        val list = ArrayList<MineBean>()
        // Each entry carries its navigation as a runnable, which the click listener below runs.
        list.add(MineBean(R.mipmap.mine_follow, "我的关注") { toMineFollow() })
        list.add(MineBean(R.mipmap.mine_collection, "我的收藏") { toMineCollection() })
        list.add(MineBean(R.mipmap.mine_comment, "我的评论") { toMineComment() })
        list.add(MineBean(R.mipmap.mine_message, "我的消息") { toMineMessage() })

        val adapter = MineAdapter()
        // Entries are only opened for logged-in users
        adapter.setOnItemClickListener { _, _, position ->
            if (LoginUtils.isLogin(_mActivity)){
                adapter.getItem(position).runnable.run()
            }
        }
        adapter.setNewInstance(list)
        // getHeaderView also assigns the header fields that the observers write into.
        adapter.setHeaderView(getHeaderView())
        adapter.setFooterView(getFooterView())

        return adapter
    }

    private fun getHeaderView(): View {
        val header = LayoutInflater.from(_mActivity).inflate(R.layout.mine_header, null)
        headerAvatarIv = header.findViewById(R.id.header_avatar)
        headerTitleTv = header.findViewById(R.id.header_title)
        headerContentTv = header.findViewById(R.id.header_content)
        headerSettingIv = header.findViewById(R.id.header_setting)

        // The header opens profile editing only when LoginUtils reports a login, while the setting
        // icon opens settings either way.
        header.setOnClickListener {
            val intent = Intent(_mActivity, EditUserActivity::class.java)
            if (LoginUtils.isLogin(_mActivity))
                startActivity(intent)
        }
        headerSettingIv.setOnClickListener { MineSettingActivity.toActivity(_mActivity) }

        return header
    }

    private fun getFooterView(): View {
        val footer = LayoutInflater.from(_mActivity).inflate(R.layout.mine_footer, null)
        footer.findViewById<LinearLayout>(R.id.footer_about).setOnClickListener {
            MineAboutActivity.toActivity(_mActivity)
        }

        return footer
    }

    private fun toMineMessage() {
        MineMessageActivity.toActivity(_mActivity)
    }

    private fun toMineComment() {
        MineCommentActivity.toActivity(_mActivity)
    }

    private fun toMineCollection() {
        MineCollectionActivity.toActivity(_mActivity)
    }

    private fun toMineFollow() {
        MineFollowActivity.toActivity(_mActivity)
    }

    override fun createObserver() {
        mViewModel.memData.observe(this, Observer<GetMemDataResponseBean> {
            if (it != null) {
                // Both delegates are backed by Preference under the same keys the event bus uses,
                // so the assignments below save the latest name and face before they are shown.
                var pName by Preference(USER_NAME, "")
                var pic by Preference(USER_FACE, "")
                pName = it.uname
                pic = it.face

                GlideUtils.loadCircleImage(_mActivity, pic, headerAvatarIv)
                headerTitleTv.text = pName
                headerContentTv.visibility = View.GONE
            } else {

                // A null result resets the header to the default avatar and the login prompt; the
                // view model posts null when no member id is stored or the request fails.
                headerAvatarIv.setImageResource(R.mipmap.mine_avatar)
                headerTitleTv.text = "点击登陆"
                headerContentTv.visibility = View.VISIBLE
            }
        })
    }

    override fun getViewModel(): BaseViewModel = mViewModel

}
