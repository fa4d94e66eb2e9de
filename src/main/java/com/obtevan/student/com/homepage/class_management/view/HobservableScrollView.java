/*
 * A HorizontalScrollView that reports each scroll position change to at most one registered
 * listener, passing itself with the new and previous offsets so that a caller can react, for
 * example by scrolling another view to match.
 */
package com.obtevan.student.com.homepage.class_management.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HobservableScrollView extends HorizontalScrollView {
    /**
     * Null until set; while it is null, scroll changes are handled only by the base class.
     */
    private HScrollViewListener scrollViewListener = null;

    //构造方法也是经典的三合一
    public HobservableScrollView(Context context) {
        super(context);
    }

    public HobservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HobservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //set方法
    public void setHScrollViewListener(HScrollViewListener scrollViewListener) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.scrollViewListener = scrollViewListener;
    }

    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onHScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface HScrollViewListener {
        void onHScrollChanged(HobservableScrollView scrollView, int x, int y,
                              int oldx, int oldy);
    }
}
