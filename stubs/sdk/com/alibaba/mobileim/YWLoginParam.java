// Stand-in for Alibaba OpenIM (not served by any registry): a login parameter the stand-in login
// accepts as is.
package com.alibaba.mobileim;

public class YWLoginParam {

    private YWLoginParam() {
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam();
    }
}
