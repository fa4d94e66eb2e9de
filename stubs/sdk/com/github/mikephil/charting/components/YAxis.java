// Stand-in for MPAndroidChart 2.1.x (not served by any registry): y axis settings; only the top value is kept.
package com.github.mikephil.charting.components;

public class YAxis {

    public void setDrawLabels(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    private float max = Float.NaN;

    public void setAxisMaxValue(float max) {
        this.max = max;
    }

    /** The top of the axis, NaN when not set. */
    public float getAxisMaxValue() {
        return max;
    }
}
