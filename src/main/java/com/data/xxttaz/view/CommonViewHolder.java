/*
 * View holder type shared by the common adapters; it adds nothing to BaseViewHolder.
 */
package com.data.xxttaz.view;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CommonViewHolder extends BaseViewHolder {
    public CommonViewHolder(View view) {
        super(view);
    }
}
