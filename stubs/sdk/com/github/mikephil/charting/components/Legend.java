// Stand-in for MPAndroidChart 2.1.x (not served by any registry): legend settings, ignored.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    public void setEnabled(boolean enabled) {
    }

    public void setForm(LegendForm form) {
    }
}
