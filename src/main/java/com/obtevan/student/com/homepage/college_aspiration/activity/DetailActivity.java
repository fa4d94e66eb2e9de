package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.obtevan.student.R;
import com.obtevan.student.com.tools.UserInformation;

public class DetailActivity extends AppCompatActivity {

    private WebView schooldetail_webview;

    String schoolUrl;
    String surveyUrl;
    String empUrl;
    int width;
    private int status = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        init();
    }

    //了解院校后退
    public void init() {
        //接收
        Intent intent = getIntent();
        schoolUrl = intent.getStringExtra("url");
        Log.d("DetailActivity", "schoolUrl:" + schoolUrl);
        String schoolId = intent.getStringExtra("schoolId");
        // A missing schoolId extra makes both of these URLs contain the text null in place of the
        // id.
        surveyUrl = UserInformation.getInstance().getWebUrl() + "app/school/survey/" + schoolId + ".do";
        Log.d("DetailActivity", "surveyUrl:" + surveyUrl);
        empUrl = UserInformation.getInstance().getWebUrl() + "app/school/emp/" + schoolId + ".do";
        Log.d("DetailActivity", "empUrl:" + empUrl);
        ImageButton detail_edu_finish = (ImageButton) findViewById(R.id.detail_edu_finish);
        detail_edu_finish.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // From the survey page the button closes the screen outright; elsewhere it steps
                // back through WebView history first, and closes the screen when there is none.
                if(surveyUrl.equals(schooldetail_webview.getUrl())){
                    finish();
                }else if (schooldetail_webview.canGoBack()) {
                    schooldetail_webview.goBack();
                }else{
                    finish();
                }}

        });
        schooldetail_webview = (WebView) findViewById(R.id.schooldetail_webview);
        WebSettings webSettings = schooldetail_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        WindowManager wm = this.getWindowManager();

        width = wm.getDefaultDisplay().getWidth();

        // Example: a url extra ending in /school/121 loads /school/121.do.
        schooldetail_webview.loadUrl(schoolUrl + ".do");

        schooldetail_webview.setWebViewClient(new webViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("这里的URL:"+url);
                if (url.equals("command://back")) {
                    startActivity(new Intent().setClass(DetailActivity.this, QueryActivity.class));
                    finish();
                } else if (url.equals("command://job")) {
                    schooldetail_webview.loadUrl(empUrl);
                } else if (url.equals("command://survey")) {

                    schooldetail_webview.loadUrl(surveyUrl);

                }

                return url.startsWith("command://");
            }
        });

    }
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Back walks WebView history first and closes the screen when there is none; every other
        // key returns false without calling the base class.
        if((keyCode==KeyEvent.KEYCODE_BACK)&&(schooldetail_webview.canGoBack())){
            schooldetail_webview.goBack();
            return true;
        }else if (keyCode==KeyEvent.KEYCODE_BACK) {
            finish();
        }


        return false;
    }

}
