// Stand-in for Alibaba OpenIM (not served by any registry): a UI pointcut, used as a type only.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
