/*
 * Opens the url handed over by toActivity in a WebView with JavaScript and DOM storage turned on,
 * keeps followed links in that view, and copies each title the page reports into the header text
 * view. toActivity is the way in: it writes the url extra that initView later reads back, so the
 * screen must be started through it.
 */
package com.data.xxttaz.ui.web

import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.data.xxttaz.R
import com.data.xxttaz.base.activity.BaseActivity
import com.data.xxttaz.view.CustomTextView

/**
 * Shows one web page; links tapped in it open in the same view, and the header shows the page
 * title.
 */
class WebViewActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        val title = findViewById<CustomTextView>(R.id.include_header_title)
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The default client loads every link inside this WebView instead of handing it to a
        // browser.
        webView.webViewClient = WebViewClient()
        // The title arrives asynchronously once the page reports it; until then the header keeps
        // its layout text, and a null title leaves it empty.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                super.onReceivedTitle(view, pageTitle)
                title.text = pageTitle
            }
        }
        // toActivity always supplies the url.
        webView.loadUrl(intent.getStringExtra(WEB_URL)!!)
    }

    companion object {
        private const val WEB_URL = "web_url"

        fun toActivity(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(WEB_URL, url)
            context.startActivity(intent)
        }
    }
}
