/*
 * Calls YWAPI.init with this application and an app key in onCreate, after super.onCreate.
 */
package com.obtevan.student.com.notework;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YWAPI.init(this,"YOUR_APP_KEY");
    }



}
