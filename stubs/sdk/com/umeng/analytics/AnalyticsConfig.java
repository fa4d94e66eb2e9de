// Stand-in for Umeng analytics (not served by any registry): the channel setting is a no-op.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }
}
