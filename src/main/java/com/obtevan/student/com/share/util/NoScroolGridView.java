/*
 * Makes a GridView measure all its rows, so it shows at full height inside a scrolling parent.
 */
package com.obtevan.student.com.share.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：高度按全部行计算，放在ScrollView或ListView里时图片全部显示
 */
public class NoScroolGridView extends GridView {

    public NoScroolGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so shifting MAX_VALUE right by 2 gives
        // the largest size that fits; with AT_MOST the grid sizes to its whole content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
