/*
 * Shows a fixed about list. initView gives the RecyclerView a vertical linear layout and the
 * adapter built by getAdapter. getAdapter fills four hard-coded entries, makes a tap copy that
 * entry's value through SocialUtils, and adds a header that shows the version. The view model
 * holds no state and is only returned to the base class, while initData and createObserver do
 * nothing.
 */
package com.data.xxttaz.ui.mine_about

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.util.SocialUtils
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MineAboutFragment : BaseFragment() {

    companion object {
        fun newInstance() = MineAboutFragment()
    }

    private val mViewModel: MineAboutViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.fragment_mine_about


    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager=
            LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=getAdapter()
    }

    override fun initData() {

    }

    fun getAdapter(): MineAboutAdapter {
        val list=ArrayList<MineAboutBean>()
        list.add(MineAboutBean("我要投稿","submissions@news.example"))
        list.add(MineAboutBean("投资机构合作","investors@news.example"))
        list.add(MineAboutBean("商务合作","business@news.example"))
        // This row shares its address with the row above; a tap copies the tapped row's own value.
        list.add(MineAboutBean("其他合作","business@news.example"))
        val adapter= MineAboutAdapter()
        // Tapping an entry copies its contact address
        adapter.setOnItemClickListener { _, _, position ->
                SocialUtils.getSocialUtils().copyText(adapter.getItem(position).value,"复制成功")
        }
        adapter.setNewInstance(list)
        adapter.setHeaderView(getHeaderView())
        return adapter
    }

    private fun getHeaderView(): View {
        // Inflated with a null parent, so the layout attributes on mine_about_header's root are
        // not applied at inflation.
        val headerView=LayoutInflater.from(_mActivity).inflate(R.layout.mine_about_header,null)
        val versionValue=headerView.findViewById<TextView>(R.id.about_header_version)
        // The version label is a fixed string set here and is not read from elsewhere.
        versionValue.text="V1.0.1"
        return headerView
    }


    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }
    override fun createObserver() {

    }

}
