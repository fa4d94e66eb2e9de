/*
 * A plain LinearLayout subclass with only the XML-inflation constructor, so it can be declared in
 * layouts. It adds no behaviour of its own.
 */
package com.obtevan.student.com.me.question.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 问题详情模块：标题、时间、悬赏和附件（图片、语音）。
 * 子控件写在布局里（questionTitile、questionDate、questionAward、layoutAttrs、layoutImage、
 * questionImage、layoutVideo、play），各界面通过 findViewById 取出来填数据
 */
public class QuestionDetail extends LinearLayout {

    public QuestionDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
