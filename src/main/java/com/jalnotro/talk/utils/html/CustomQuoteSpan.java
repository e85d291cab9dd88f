/*
 * Draws a block quote. As a LeadingMarginSpan it reserves stripeWidth plus gap at the start of
 * every line and paints the stripe there. As a LineBackgroundSpan it fills each covered line with
 * backgroundColor. Both draw methods restore the Paint they borrow, so the text drawn after them
 * keeps its own style and colour.
 */
package com.jalnotro.talk.utils.html;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;

/**
 * A quote drawn as a coloured bar in the leading margin over a coloured line background.
 */
public class CustomQuoteSpan implements LeadingMarginSpan, LineBackgroundSpan {

    private final int backgroundColor;
    private final int stripeColor;
    private final float stripeWidth;
    private final float gap;

    public CustomQuoteSpan(int backgroundColor, int stripeColor, float stripeWidth, float gap) {
        this.backgroundColor = backgroundColor;
        this.stripeColor = stripeColor;
        this.stripeWidth = stripeWidth;
        this.gap = gap;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Truncated to int, so a stripe of 4.5 and a gap of 8.0 give a 12-pixel indent. First and
        // later lines get the same indent.
        return (int) (stripeWidth + gap);
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        Paint.Style style = p.getStyle();
        int color = p.getColor();
        p.setStyle(Paint.Style.FILL);
        p.setColor(stripeColor);
        // dir is 1 for left-to-right and -1 for right-to-left text, so the bar extends from x
        // toward the text on either side.
        c.drawRect(x, top, x + dir * stripeWidth, bottom, p);
        // Puts back the caller's style and colour, which were saved before they were changed.
        p.setStyle(style);
        p.setColor(color);
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lineNumber) {
        int color = p.getColor();
        p.setColor(backgroundColor);
        c.drawRect(left, top, right, bottom, p);
        // Restores the colour so the line's text is not drawn in the background colour.
        p.setColor(color);
    }
}
