/*
 * Contract for a touch-event handler that reports drag, fling and scale gestures.
 */
package com.obtevan.student.com.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
