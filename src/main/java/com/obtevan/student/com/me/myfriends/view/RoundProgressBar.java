/*
 * Draws a grey full circle, then an arc of the same radius for progress over max, then the whole
 * percent in the centre. setMax and setProgress only store a value and invalidate. onDraw works
 * out sizes from the view's dimensions and the screen density on every pass.
 */
package com.obtevan.student.com.me.myfriends.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上画出 progress/max 占的弧，中间写百分比（提问解答的完成、纠纷、败诉比例）
 */
public class RoundProgressBar extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private int max;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float ringWidth = 4 * density;
        // The stroke straddles the radius, so half its width is taken off to keep the ring inside
        // the view; e.g. a 100 px view at density 2 gives an 8 px ring and radius 46.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        //底环
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ringWidth);
        mPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        canvas.drawCircle(cx, cy, radius, mPaint);

        //进度弧，从顶部顺时针画；max 为 0 时没有进度
        int percent = max > 0 ? progress * 100 / max : 0;
        mPaint.setColor(Color.rgb(0xFF, 0x8C, 0x00));
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mOval, -90, 360f * percent / 100, false, mPaint);

        //中间的百分比
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(radius / 2);
        String text = percent + "%";
        float textWidth = mPaint.measureText(text);
        // Putting the baseline a third of the text size below the centre places the digits about
        // midway vertically.
        canvas.drawText(text, cx - textWidth / 2, cy + mPaint.getTextSize() / 3, mPaint);
    }
}
