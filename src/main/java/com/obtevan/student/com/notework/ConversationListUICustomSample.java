/*
 * Supplies the conversation list of the message tab, handing its pointcut straight to the base
 * class and overriding nothing.
 */
package com.obtevan.student.com.notework;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;

/**
 * 消息页会话列表的自定义UI
 */
public class ConversationListUICustomSample extends IMConversationListUI {

    public ConversationListUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }
}
