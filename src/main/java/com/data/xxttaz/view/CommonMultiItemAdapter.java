/*
 * Base for adapters whose items report their own view type, binding through CommonViewHolder, with
 * the load-more module added.
 */
package com.data.xxttaz.view;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;

public abstract class CommonMultiItemAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, CommonViewHolder> implements LoadMoreModule {
}
