/*
 * Shows the service agreement page in a WebView with JavaScript and zoom enabled and file access
 * turned off, plus a back button that closes the screen.
 */
package com.obtevan.student.com.me.setting;

import com.obtevan.student.com.tools.ServerAddress;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.obtevan.student.R;

public class SettingAboutAgreementActivity extends AppCompatActivity { //服务协议界面
    WebView aboutschool_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about_agreement);
        initView();
    }

    /**
     * Runs once from onCreate after the layout is set, because the findViewById lookups need the
     * inflated views.
     */
    private void initView() {
        //退出界面
        ImageButton imagebtn_exit = (ImageButton) findViewById(R.id.imagebtn_exit);
        imagebtn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //服务协议网页
        aboutschool_webview = (WebView) findViewById(R.id.aboutschool_webview);
        WebSettings webSettings = aboutschool_webview.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //网页来自网络，不需要访问本地文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //支持放大缩小
        webSettings.setBuiltInZoomControls(true);

        //加载需要显示的网页
        aboutschool_webview.loadUrl(ServerAddress.of("http://service.example/yonghxy.html"));
    }
}
