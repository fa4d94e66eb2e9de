// Stand-in for MPAndroidChart 2.1.x (not served by any registry): a view that keeps the data set on it and
// draws each data set as a plain line with a dot at each value, from 0 at the bottom to the left axis' top (or
// the highest value) at the top, the x labels' slots spread across; other settings and animation are ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private LineData data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDescription(String desc) {
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Schedules no redraw, unlike MPAndroidChart, whose animation invalidates the chart each
     * frame.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing without data, whereas MPAndroidChart writes its no-data text.
        if (data == null) return;
        // A value above the set maximum raises the top instead of the top staying fixed as in
        // MPAndroidChart: a max of 100 with a value of 150 gives a top of 150.
        float top = Float.isNaN(axisLeft.getAxisMaxValue()) ? 0 : axisLeft.getAxisMaxValue();
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) top = Math.max(top, e.getVal());
        }
        float margin = 12 * getResources().getDisplayMetrics().density;
        float width = getWidth() - 2 * margin, height = getHeight() - 2 * margin;
        int slots = Math.max(data.getXVals().size() - 1, 1);
        paint.setStrokeWidth(margin / 4);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float x = margin + (data.getXVals().size() == 1 ? width / 2 : width * e.getXIndex() / slots);
                float y = margin + height - (top > 0 ? height * e.getVal() / top : 0);
                if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
                canvas.drawCircle(x, y, margin / 2, paint);
                lastX = x;
                lastY = y;
            }
        }
    }
}
