// Stand-in for Alibaba OpenIM (not served by any registry): init is a no-op and one kit is shared.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {

    private static final YWIMKit imKit = new YWIMKit();

    public static void init(Application application, String appKey) {
    }

    public static YWIMKit getIMKitInstance() {
        return imKit;
    }
}
