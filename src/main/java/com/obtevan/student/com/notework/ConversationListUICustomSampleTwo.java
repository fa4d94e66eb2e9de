/*
 * A chat-page UI customization: it is constructed with a Pointcut that goes to its superclass, and
 * needHideTitleView returns true for every fragment and conversation.
 */
package com.obtevan.student.com.notework;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;

public class ConversationListUICustomSampleTwo extends IMChattingPageUI {


    public ConversationListUICustomSampleTwo(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return true;
    }
}
