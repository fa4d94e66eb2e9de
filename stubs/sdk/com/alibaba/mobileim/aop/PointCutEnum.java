// Stand-in for Alibaba OpenIM (not served by any registry): the UI points custom advice binds to.
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CONVERSATION_FRAGMENT_UI_POINTCUT,
    CHATTING_FRAGMENT_UI_POINTCUT
}
