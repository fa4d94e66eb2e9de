// Stand-in for Alibaba OpenIM (not served by any registry): init keeps the application (the chat screens
// start from it) and one kit is shared.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {

    private static final YWIMKit imKit = new YWIMKit();
    static Application application;

    public static void init(Application application, String appKey) {
        YWAPI.application = application;
    }

    public static YWIMKit getIMKitInstance() {
        return imKit;
    }
}
