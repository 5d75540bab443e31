/*
 * Text view that caps its text at three lines. Longer text is cut with an ellipsis and a tappable
 * label that expands it, and expanded text ends with a label that collapses it. Callers pass the
 * text, the starting state and a callback through the three-argument setText. Each measure pass
 * rebuilds what is shown and tells the callback which of the three states applies, and the labels
 * flip the state through setExpanded.
 */
package com.data.xxttaz.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.data.xxttaz.R;

public class ExpandRvTextView extends AppCompatTextView {
    final String ellipsizeText = "...";
    final int maxLineCount = 3;
    /**
     * Full text as given; the shown text is derived from it and may be cut.
     */
    String mText;
    Callback mCallback;
    boolean mExpanded;

    public ExpandRvTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A ClickableSpan takes taps only through a LinkMovementMethod: a touch on the toggle label goes
     * to one, any other touch is left to the list row (which opens the reply box).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getText() instanceof Spannable && getLayout() != null) {
            // Maps the touch point into layout coordinates, removing padding and adding scroll, to
            // find the character under it.
            int line = getLayout().getLineForVertical((int) event.getY() - getTotalPaddingTop() + getScrollY());
            int offset = getLayout().getOffsetForHorizontal(line, event.getX() - getTotalPaddingLeft() + getScrollX());
            if (((Spannable) getText()).getSpans(offset, offset, ClickableSpan.class).length > 0) {
                return LinkMovementMethod.getInstance().onTouchEvent(this, (Spannable) getText(), event);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Every measure pass rebuilds the shown text from mText and mExpanded. setExpanded relies on
     * requestLayout to re-run this.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (TextUtils.isEmpty(mText))
            return;
        // Lays out the full text at the content width only to learn its line breaks; the alignment
        // does not change them.
        StaticLayout sl = new StaticLayout(mText, getPaint(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);
        if (sl.getLineCount() > maxLineCount) {
            if (!mExpanded) {
                // Width to free up on the third line: the ellipsis plus the toggle label's text.
                float srcEndLineWidth = getPaint().measureText(ellipsizeText + SPAN_CLOSE);
                int start = sl.getLineStart(maxLineCount - 1);
                int end = sl.getLineEnd(maxLineCount - 1);
                String endLineText = mText.substring(start, end);
                int endIndex = 0;
                // Walks back from the end of the third line to the shortest tail at least that
                // wide and cuts it off. For example, if the last three characters of abcdefghij
                // are the first tail wide enough, the line becomes abcdefg... If no tail is wide
                // enough, endIndex stays 0 and the whole line becomes the ellipsis.
                for (int i = endLineText.length() - 1; i >= 0; i--) {
                    String str = endLineText.substring(i);
                    if (getPaint().measureText(str) >= srcEndLineWidth) {
                        endIndex = i;
                        break;
                    }
                }
                String newEndLineText = endLineText.substring(0, endIndex) + ellipsizeText;
                setText(mText.substring(0, start) + newEndLineText);
                append(SPAN_CLOSE);
                // The callback must be set, as all three branches call it directly.
                mCallback.onCollapse();
            } else {
                setText(mText);
                append(SPAN_EXPAND);
                mCallback.onExpand();
            }
        } else {
            setText(mText);
            mCallback.onLoss();
        }
        // The size measured above is that of the text shown before; measure the text now shown.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(String text, boolean isExpanded, Callback callback) {
        mText = text;
        mExpanded = isExpanded;
        mCallback = callback;
        // The labels are rebuilt before setText because the measure pass it triggers appends them.
        initCloseEnd();
        initExpandEnd();
        setText(text);
    }

    private SpannableString SPAN_EXPAND = null;
    private String TEXT_EXPAND = "展开";
    private SpannableString SPAN_CLOSE = null;
    private String TEXT_CLOSE = "收起";

    private void initCloseEnd() {
        String text = TEXT_EXPAND;
        SPAN_CLOSE = new SpannableString(text);
        SpannableClickButton span = new SpannableClickButton(getContext(), view -> setExpanded(true), R.color.theme_color);
        SPAN_CLOSE.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initExpandEnd() {
        String text = TEXT_CLOSE;
        SPAN_EXPAND = new SpannableString(text);
        SpannableClickButton span = new SpannableClickButton(getContext(), view -> setExpanded(false), R.color.theme_color);
        SPAN_EXPAND.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 展开或收起
     */
    public void setExpanded(boolean isExpanded) {
        mExpanded = isExpanded;
        requestLayout();
    }


    public interface Callback {
        void onExpand();

        void onCollapse();

        void onLoss();
    }
}
