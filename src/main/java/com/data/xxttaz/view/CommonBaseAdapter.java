/*
 * Base for single-layout list adapters: fixes the holder type to CommonViewHolder and adds the
 * library's load-more module.
 */
package com.data.xxttaz.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public abstract class CommonBaseAdapter<T> extends BaseQuickAdapter<T, CommonViewHolder> implements LoadMoreModule {

    public CommonBaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public CommonBaseAdapter(int layoutResId) {
        super(layoutResId);
    }
}
