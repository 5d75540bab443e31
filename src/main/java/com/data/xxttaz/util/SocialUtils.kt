/*
 * Copies text to the system clipboard and confirms with a short toast. It uses the application
 * context, so callers need no Context of their own. One shared instance is created on first use.
 */
package com.data.xxttaz.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.wukangjie.baselib.base.BaseApplication

class SocialUtils private constructor() {

    companion object {
        private val instance by lazy { SocialUtils() }

        @JvmStatic
        fun getSocialUtils(): SocialUtils = instance
    }

    /**
     * Puts [text] on the clipboard and shows [toast].
     */
    @JvmOverloads
    fun copyText(text: String, toast: String = "复制成功") {
        val context = BaseApplication.AppContext
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    }
}
