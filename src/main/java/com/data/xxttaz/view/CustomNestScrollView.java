/*
 * Scroll view that brings a section of its content to the top by the section's position in the
 * content group.
 */
package com.data.xxttaz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose single child is a ViewGroup of sections, which smoothScrollToIndex can
 * bring to the top by their index.
 */
public class CustomNestScrollView extends NestedScrollView {

    public CustomNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Smoothly scrolls so the index-th direct child of the content group sits at the top. Near the
     * end of the content the scroll stops at the bottom edge, so the section may end up lower.
     */
    public void smoothScrollToIndex(int index) {
        ViewGroup content = (ViewGroup) getChildAt(0);
        View section = content.getChildAt(index);
        // Both tops are relative to their parents, so their sum is the section's offset in scroll
        // coordinates. Example: content top 0, section top 1200 and padding top 24 scroll to 1176.
        // The index must lie within the group's children.
        smoothScrollTo(0, content.getTop() + section.getTop() - getPaddingTop());
    }
}
