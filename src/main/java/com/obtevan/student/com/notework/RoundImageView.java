/*
 * Draws the image clipped to the largest circle that fits centred in the view, reusing one Path on
 * every draw.
 */
package com.obtevan.student.com.notework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按控件中心裁成圆形后再绘制
 */
public class RoundImageView extends ImageView {
    private Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        //以宽高中较小的一边为直径
        float radius = Math.min(width, height) / 2f;
        // reset drops the previous draw's circle; without it each draw would add another circle to
        // the same path.
        clipPath.reset();
        // For a 120×80 view the radius is 40 and the circle is centred at (60, 40), so the left
        // and right ends of the image are cut away.
        clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        // save and restore limit the clip to the image drawing, so the canvas is unclipped again
        // afterwards.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
