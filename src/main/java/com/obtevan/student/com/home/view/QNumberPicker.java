/*
 * A NumberPicker with only the XML-inflation constructor, so layouts can declare it; it adds no
 * behaviour.
 */
package com.obtevan.student.com.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 滚动选择器（省份、年级、星期等），分割线颜色由各界面用反射设置
 */
public class QNumberPicker extends NumberPicker {

    public QNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
