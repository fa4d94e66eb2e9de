// Stand-in for Alibaba OpenIM (not served by any registry): base class of conversation list UI advice.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public class IMConversationListUI {

    public IMConversationListUI(Pointcut pointcut) {
    }
}
