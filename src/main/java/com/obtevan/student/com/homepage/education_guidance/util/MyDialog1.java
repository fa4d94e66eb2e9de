/*
 * Builds a dialog with the given theme that shows the passed-in view centred in its window, at the
 * width and height given in pixels.
 */
package com.obtevan.student.com.homepage.education_guidance.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义弹窗：显示传进来的布局，宽高按传进来的像素值，居中显示
 */
public class MyDialog1 extends Dialog {

    public MyDialog1(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = width;
        params.height = height;
        // Writing the edited attributes back is what applies the new gravity and size to the
        // window.
        window.setAttributes(params);
    }
}
