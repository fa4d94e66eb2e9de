/*
 * Supplies the chat page opened from the message tab, passing its pointcut to the base UI
 * unchanged.
 */
package com.obtevan.student.com.notework;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;

/**
 * 消息页里打开的聊天界面的自定义UI
 */
public class ChattingCustomAdviceSample extends IMChattingPageUI {

    public ChattingCustomAdviceSample(Pointcut pointcut) {
        super(pointcut);
    }
}
