// Stand-in for MPAndroidChart 2.1.x (not served by any registry): y axis settings, ignored.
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

    public void setAxisMaxValue(float max) {
    }
}
