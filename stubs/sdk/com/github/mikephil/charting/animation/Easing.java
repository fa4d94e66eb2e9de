// Stand-in for MPAndroidChart 2.1.x (not served by any registry): the easing names animations take.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuart
    }
}
