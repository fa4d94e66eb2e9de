/*
 * Splash screen that waits five seconds and then sends the user either to the guide pages or
 * straight to Home1Activity, based on a flag in the "config" shared preferences. The delayed
 * launchTask is posted in onCreate, cancelled in onStop and posted again with a fresh full delay
 * in onRestart, so the route is only taken while the screen is visible. onResume and onPause
 * report to MobclickAgent as a pair.
 */
package com.obtevan.student.com.guidance_pages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.obtevan.student.R;
import com.obtevan.student.com.activity.Home1Activity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends AppCompatActivity {
    private SharedPreferences sp;
    static final int CHANGE_IMAGE=0;
    static final int CHANGE_ACTIVITY=1;
    SharedPreferences.Editor editor;
    ImageView guideImage;
    private final Handler handler = new Handler();
    private Runnable launchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        sp=getSharedPreferences("config", 0);
        editor=sp.edit();
        AnalyticsConfig.setChannel("huawei");
        guideImage= (ImageView) findViewById(R.id.guideImage);
        launchTask = new Runnable() {
            @Override
            public void run() {

                // Any value other than "NO" counts as a first launch, including the empty default
                // when the key was never written; writing "NO" makes the guide appear only once.
                if(!sp.getString("ISF","").equals("NO")){
                    startActivity(new Intent(GuideActivity.this,Guide1Activity.class));
                    editor.putString("ISF","NO");
                    editor.commit();
                    finish();
                }else if(sp.getString("ISF","").equals("NO")){
                    startActivity(new Intent(GuideActivity.this,Home1Activity.class));
                    finish();
                }
            }
        };
        handler.postDelayed(launchTask,5000);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //统计时长
    }
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without this removal the pending task would still start the next screen after the user
        // has left the splash.
        handler.removeCallbacks(launchTask);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(launchTask,5000);
    }

}
