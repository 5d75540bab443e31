/*
 * One-line helper that shows msg as a Toast.LENGTH_SHORT toast in ctx.
 */
package com.data.xxttaz.ext

import android.content.Context
import android.widget.Toast

fun shortToast(msg: String, ctx: Context) {
    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
}
