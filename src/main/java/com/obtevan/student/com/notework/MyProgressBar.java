/*
 * Draws a normal horizontal progress bar and then paints a white "progress/max" label centred over
 * it on every draw.
 */
package com.obtevan.student.com.notework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 经验条：横向进度条，中间写出 当前经验/升级所需经验
 */
public class MyProgressBar extends ProgressBar {
    private Paint mPaint;

    public MyProgressBar(Context context, AttributeSet attrs) {
        //默认用横向进度条的样式
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        // 12sp: scaledDensity follows the user's font scale, so at scaledDensity 3 the text is 36
        // px high.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getProgress() + "/" + getMax();
        Rect rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);
        // Text bounds are measured from the baseline origin, so subtracting rect.left and
        // rect.bottom centres the real glyph box; e.g. width 200, text width 40, left 2 gives x =
        // 80 - 2 = 78.
        float x = (getWidth() - rect.width()) / 2f - rect.left;
        float y = (getHeight() + rect.height()) / 2f - rect.bottom;
        canvas.drawText(text, x, y, mPaint);
    }
}
