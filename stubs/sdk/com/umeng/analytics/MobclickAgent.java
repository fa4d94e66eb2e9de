// Stand-in for Umeng analytics (not served by any registry): no-op session tracking.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
