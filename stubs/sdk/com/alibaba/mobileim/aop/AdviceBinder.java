// Stand-in for Alibaba OpenIM (not served by any registry): binding UI advice is a no-op.
package com.alibaba.mobileim.aop;

public class AdviceBinder {

    public static void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
    }
}
