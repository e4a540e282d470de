/*
 * A TextView whose setCustomText just calls setText; its only constructor takes attributes, as
 * layout inflation uses.
 */
package com.m3839.sdk.common.widget.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LineSpaceExtraTextView extends TextView {

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomText(CharSequence text) {
        setText(text);
    }
}
