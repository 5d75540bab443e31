/*
 * Behaves exactly like AppCompatTextView; code finds it by id and sets its text, as the web screen
 * does with the page title.
 */
package com.data.xxttaz.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that layouts declare by this class name for header titles and labels; it adds nothing
 * to AppCompatTextView. Only the XML constructor exists, so it is created from layouts only.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
