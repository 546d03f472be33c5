package com.velrevan.textstickere.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * A TextView that draws an outline (stroke) of its text under the filled text.
 */
public class MagicTextView extends AppCompatTextView {

    private float strokeWidth;
    private int strokeColor;
    /** Set while onDraw swaps the text colour, so the swap schedules no new draw. */
    private boolean frozen;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Outline width in pixels and its colour; a width of 0 draws no outline. */
    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            frozen = true;
            ColorStateList textColors = getTextColors();
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColors);
            frozen = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!frozen) {
            super.invalidate();
        }
    }
}
