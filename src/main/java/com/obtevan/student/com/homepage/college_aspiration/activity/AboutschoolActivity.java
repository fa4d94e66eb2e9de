/*
 * Shows a web page whose address arrives as the url string extra of the launching intent, in a
 * WebView with JavaScript and built-in zoom on and file access off, plus a frame that closes the
 * screen.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obtevan.student.R;

public class AboutschoolActivity extends AppCompatActivity {
    WebView aboutschool_webview;
    String url;
    Intent intent;
    FrameLayout aboutschool_finish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutschool);
        //接收url
        intent=getIntent();
        // Read before init, because init loads this value into the WebView as its last step.
        url=intent.getStringExtra("url");
        init();
    }
    //了解院校后退
    public void init()
    {
       aboutschool_finish=(FrameLayout)findViewById(R.id.aboutschool_finish);
        // Tapping the frame just finishes the activity; no result is set.
        aboutschool_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        aboutschool_webview=(WebView)findViewById(R.id.aboutschool_webview);
        WebSettings webSettings=aboutschool_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        aboutschool_webview.loadUrl(url);
    }
}
