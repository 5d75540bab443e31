/*
 * Implements ExpandRvTextView.Callback with collapse, expand and loss handlers whose bodies are
 * empty.
 */
package com.data.xxttaz.ui.news_detail

import com.data.xxttaz.view.ExpandRvTextView

internal class NewsCommentExpandCallback : ExpandRvTextView.Callback{
    override fun onCollapse() {
    }

    override fun onExpand() {
    }

    override fun onLoss() {
    }
}
