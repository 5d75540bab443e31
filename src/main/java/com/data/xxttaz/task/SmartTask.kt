/*
 * Startup task that installs process-wide defaults for SmartRefreshLayout, so it must run before
 * any such layout is created; each layout made afterwards picks up both the initializer and the
 * header creator.
 */
package com.data.xxttaz.task

import android.content.Context
import com.fmt.launch.starter.task.Task
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer

class SmartTask : Task() {

    override fun run() {
        // Each new layout turns off overscroll drag, keeps its content touchable while loading,
        // and scrolls the content once a refresh finishes.
        SmartRefreshLayout.setDefaultRefreshInitializer(object :DefaultRefreshInitializer{
            override fun initialize(context: Context, layout: RefreshLayout) {
                layout.setEnableOverScrollDrag(false)
                layout.setDisableContentWhenLoading(false)
                layout.setEnableScrollContentWhenRefreshed(true)
            }
        })
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator{
            override fun createRefreshHeader(
                context: Context,
                refreshLayout: RefreshLayout
            ): RefreshHeader {
                // Each layout gets its own classic header with a smaller time line and title text.
                return ClassicsHeader(context).apply {
                    setTextSizeTime(10F)
                    setTextSizeTitle(13F)
                }
            }
        })
    }
}
