/*
 * Clickable text span drawn in a color resource, the theme color unless another is given, with no
 * underline, that passes taps on to a view click listener.
 */
package com.data.xxttaz.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.data.xxttaz.R;

public class SpannableClickButton extends ClickableSpan {
    View.OnClickListener onClickListener;
    private Context context;
    private int colorId;

    public SpannableClickButton(Context context, View.OnClickListener onClickListener) {
        this(context, onClickListener, R.color.theme_color);
    }

    public SpannableClickButton(Context context, View.OnClickListener onClickListener,
                                int colorId) {
        this.onClickListener = onClickListener;
        this.context = context;
        this.colorId = colorId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is looked up from the context each time the span's paint state is updated.
        ds.setColor(ContextCompat.getColor(context, colorId));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes taps do nothing.
        if (onClickListener != null) {
            onClickListener.onClick(widget);
        }
    }

}
