/*
 * Horizontal bar of equal-width tab items, each an icon over a label, whose look follows the
 * selected state. Callers set the two drawable id arrays, the titles, optionally the start
 * position and the listener, then call init. init builds one item per unselected drawable id, so
 * the title and selected arrays must be at least that long. A tap moves the selected state from
 * the current item to the tapped one and reports the change to the listener.
 */
package com.data.xxttaz.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.data.xxttaz.R;
import com.noober.background.drawable.DrawableCreator;

public class BottomView extends LinearLayout {

    private String[] title;
    int[] unSelectDrawableIds;

    int[] selectDrawableIds;

    private Context mContext;
    private OnBottomClickListener mBottomClickListener;
    /**
     * Index of the selected item; prePosition holds the one selected before the last tap.
     */
    private int curPosition;
    private int prePosition;

    private ColorStateList selectColor;
    private ColorStateList unSelectColor;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        setOrientation(HORIZONTAL);
        initTypeArray(attrs);
    }


    /**
     * Reads the selected text color at index 0 and the unselected one at index 1 of the BottomView
     * styleable; only their default colors are used later.
     */
    private void initTypeArray(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.BottomView);
        selectColor = typedArray.getColorStateList(0);
        unSelectColor = typedArray.getColorStateList(1);
        typedArray.recycle();
    }

    public void setDrawableIds(int[] unSelectDrawableIds, int[] selectDrawableIds) {
        this.unSelectDrawableIds = unSelectDrawableIds;
        this.selectDrawableIds = selectDrawableIds;
    }

    public void setTitle(String[] title) {
        this.title = title;
    }

    /**
     * Call before init: the selected state is applied only when items are built, so a later call
     * leaves the shown item unchanged until init runs again.
     */
    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        this.prePosition = curPosition;
    }

    public void init() {
        // Clears the old items first, so init can be called again after the arrays change.
        removeAllViews();
        for (int i = 0; i < unSelectDrawableIds.length; i++) {
            addView(getChildView(i));
        }
    }

    private View getChildView(int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_view, null);
        // Weight 1 on every item gives each an equal share of the bar's width.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView imageView = view.findViewById(R.id.main_icon);
        TextView tv = view.findViewById(R.id.main_tv);
        Drawable drawable = new DrawableCreator.Builder()
                .setSelectedDrawable(ContextCompat.getDrawable(mContext, selectDrawableIds[i]))
                .setUnSelectedDrawable(ContextCompat.getDrawable(mContext, unSelectDrawableIds[i]))
                .build();
        imageView.setImageDrawable(drawable);
        tv.setText(title[i]);
        // Text color list that switches between the two default colors on the same selected state
        // as the icon.
        ColorStateList textColor = new DrawableCreator.Builder()
                .setSelectedTextColor(selectColor.getDefaultColor())
                .setUnSelectedTextColor(unSelectColor.getDefaultColor()).buildTextColor();
        tv.setTextColor(textColor);
        if (curPosition == i) {
            tv.setSelected(true);
            imageView.setSelected(true);
        }
        view.setOnClickListener(v -> {
            prePosition = curPosition;
            getChildAt(prePosition).findViewById(R.id.main_icon).setSelected(false);
            getChildAt(prePosition).findViewById(R.id.main_tv).setSelected(false);
            curPosition = i;
            getChildAt(i).findViewById(R.id.main_icon).setSelected(true);
            getChildAt(curPosition).findViewById(R.id.main_tv).setSelected(true);
            // Tapping the same item again reports only a reselect. Otherwise the new item is
            // reported selected before the old one is reported unselected. The listener must be
            // set before any tap, since it is called without a check.
            if (prePosition == curPosition)
                mBottomClickListener.onItemReselected(curPosition);
            else {
                mBottomClickListener.onItemSelected(curPosition, prePosition);
                mBottomClickListener.onItemUnselected(prePosition);
            }
        });
        return view;
    }

    public void setBottomClickListener(OnBottomClickListener bottomClickListener) {
        mBottomClickListener = bottomClickListener;
    }

    public interface OnBottomClickListener {
        default void onItemSelected(int position, int preSelectedPosition){}

        default void onItemUnselected(int position){}

        default void onItemReselected(int position){}
    }
}
