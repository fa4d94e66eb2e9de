// Stand-in for Alibaba OpenIM (not served by any registry): base class of chat page UI advice.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMChattingPageUI {

    public IMChattingPageUI(Pointcut pointcut) {
    }

    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
