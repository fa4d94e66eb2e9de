// Stand-in for Alibaba OpenIM (not served by any registry): a login parameter; the stand-in login takes the
// user id from it and accepts any password.
package com.alibaba.mobileim;

public class YWLoginParam {

    final String userId;

    private YWLoginParam(String userId) {
        this.userId = userId;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId);
    }
}
