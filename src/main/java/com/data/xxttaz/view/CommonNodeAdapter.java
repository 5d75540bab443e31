/*
 * Base for tree-node list adapters that also offer the load-more module.
 */
package com.data.xxttaz.view;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public abstract class CommonNodeAdapter extends BaseNodeAdapter implements LoadMoreModule {
}
