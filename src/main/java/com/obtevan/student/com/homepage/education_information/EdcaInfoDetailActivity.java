/*
 * Loads the address passed in the url intent extra into a WebView with JavaScript, file access and
 * built-in zoom controls enabled, and closes itself when the finish button is tapped.
 */
package com.obtevan.student.com.homepage.education_information;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.obtevan.student.R;

public class EdcaInfoDetailActivity extends AppCompatActivity  {
    WebView detail_edu_weibview;
    ImageButton detail_edu_finish;
    FrameLayout detail_edu_fenxiang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_edu);
        init();
    }

    public void init(){
        // EdcaInfoActivity puts this extra as the web base URL plus app/education/ followed by the
        // item id and .do.
        String schoolUrl=getIntent().getStringExtra("url");
        Log.d("EdcaInfoDetailActivity","这里是获取到的url："+schoolUrl);
        detail_edu_weibview= (WebView) findViewById(R.id.detail_edu_webview);
        detail_edu_fenxiang= (FrameLayout) findViewById(R.id.detail_edu_fenxiang);
        detail_edu_finish= (ImageButton)findViewById(R.id.detail_edu_finish);
        detail_edu_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EdcaInfoDetailActivity.this.finish();
            }
        });
        // The settings are applied before loadUrl so that the first page load already runs with
        // them.
        WebSettings webSettings = detail_edu_weibview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        detail_edu_weibview.loadUrl(schoolUrl);
    }


}
