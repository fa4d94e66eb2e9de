/*
 * A LinearLayout that consumes every touch reaching it, so taps on its empty areas never fall
 * through to views beneath.
 */
package com.obtevan.student.com.performancemanagagement_data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 弹出的添加模块（添加成绩、选择时间段、筛选学校等布局的根控件），
 * 加到界面的 FrameLayout 最上层，点击时出现，再点击时移除
 */
public class AddView extends LinearLayout {

    public AddView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //模块里的空白处也接住点击，不让点击穿到下面的界面
        super.onTouchEvent(event);
        // Returning true also claims the rest of the gesture's events.
        return true;
    }
}
