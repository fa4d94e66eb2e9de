/*
 * Shows a fixed job-information page in a WebView with JavaScript, zoom and file access on; the
 * address is passed through ServerAddress.of before loading. The close frame opens DetailActivity
 * and then finishes this screen.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import com.obtevan.student.com.tools.ServerAddress;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obtevan.student.R;

public class JobinfoActivity extends AppCompatActivity {
    FrameLayout jobinfo_finsh;
    WebView jobinfo_webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobinfo);
        init();
    }
    public void init()
    {
       jobinfo_finsh=(FrameLayout)findViewById(R.id.jobinfo_finsh);

        jobinfo_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DetailActivity is started with no extras, so it gets no url or schoolId from
                // here.
                startActivity(new Intent().setClass(JobinfoActivity.this,DetailActivity.class));
                finish();
            }
        });
        jobinfo_webview=(WebView)findViewById(R.id.jobinfo_webview);
        WebSettings webSettings=jobinfo_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        jobinfo_webview.loadUrl(ServerAddress.of("http://192.168.1.250:8080/Volunteer/school/job/121.do\n"));
    }
}
