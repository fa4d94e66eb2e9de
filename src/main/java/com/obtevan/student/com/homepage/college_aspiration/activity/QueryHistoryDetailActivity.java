package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.obtevan.student.R;

/**
 * Shows the web page whose address arrives in the "url" intent extra, in a WebView with
 * JavaScript, file access and built-in zoom turned on, and closes when its back button is tapped.
 * onCreate sets the layout and then calls init, which reads the extra, wires the button, applies
 * the settings and loads the page.
 */
public class QueryHistoryDetailActivity extends AppCompatActivity {
    private int status = 1;
    private WebView schooldetail_webview;
    String schoolUrl;
    String surveyUrl;
    String empUrl;
    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_history_detail);
        init();
    }

    public void init() {
        schoolUrl = getIntent().getStringExtra("url");
        Log.d("QueryHistoryDetailaA", "detail:" + schoolUrl);
        ImageButton detail_edu_finish = (ImageButton) findViewById(R.id.detail_edu_finish);
        detail_edu_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        schooldetail_webview = (WebView) findViewById(R.id.schooldetail_webview);
        // The settings are applied before loadUrl, so the first page load already runs with
        // JavaScript and zoom on.
        WebSettings webSettings = schooldetail_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        //启用内置缩放
        webSettings.setBuiltInZoomControls(true);

        WindowManager wm = getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        schooldetail_webview.loadUrl(schoolUrl);
    }
}
