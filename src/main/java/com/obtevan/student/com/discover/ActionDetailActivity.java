/*
 * Shows a web page from the "url" extra in an AdvancedWebView, with JavaScript, file access,
 * fit-to-screen layout and pinch zoom turned on. The activity registers itself as the view's
 * listener and forwards its resume, pause, destroy and activity-result callbacks to the web view.
 * Back steps through the page history first. Once no history is left, the "formWhere" flag decides
 * whether leaving opens Home1Activity or simply closes this screen.
 */
package com.obtevan.student.com.discover;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;

import com.obtevan.student.R;
import com.obtevan.student.com.activity.Home1Activity;

import im.delight.android.webview.AdvancedWebView;

public class ActionDetailActivity extends AppCompatActivity implements AdvancedWebView.Listener {

    private AdvancedWebView schooldetail_webview;

    /**
     * Read from the "formWhere" extra in init. GuidanceAdvertisementActivity sets it to true and
     * finishes itself, and then both ways of leaving open Home1Activity before finishing.
     */
    boolean formeWhere = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_detail);
        init();
    }

    public void init() {
        ImageButton btn_exit_answer_details = (ImageButton) findViewById(R.id.btn_exit_answer_details);//关闭回答详情窗口
        btn_exit_answer_details.setOnClickListener(new View.OnClickListener() {//点击返回关闭答案详情页面
            @Override
            public void onClick(View v) {
                if(formeWhere) {
                    startActivity(new Intent(ActionDetailActivity.this, Home1Activity.class));
                    finish();
                }else{
                    finish();
                }
            }
        });

        Intent intent = getIntent();
        String url=intent.getStringExtra("url");
        formeWhere=intent.getBooleanExtra("formWhere",false);
        Log.d("trlog","这里获取到的url："+url);
        schooldetail_webview = (AdvancedWebView) findViewById(R.id.schooldetail_webview);


        WebSettings displayViewSettings = schooldetail_webview.getSettings();
        displayViewSettings.setJavaScriptEnabled(true);
        displayViewSettings.setAllowFileAccess(true);   //设置可以访问文件
        displayViewSettings.setUseWideViewPort(true);       //将图片调整到适合webview的大小
        displayViewSettings.setLoadWithOverviewMode(true);  //缩放至屏幕大小
        displayViewSettings.setBuiltInZoomControls(true);  //支持缩放
        displayViewSettings.setSupportZoom(true);
        displayViewSettings.setDisplayZoomControls(false);//不显示webview缩放按钮

        // Set before loadUrl so the first page load already reports to this listener, whose
        // callbacks below are all empty.
        schooldetail_webview.setListener(this, ActionDetailActivity.this);
        schooldetail_webview.loadUrl(url);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        schooldetail_webview.onResume();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        schooldetail_webview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tears down the web view before the activity itself is destroyed.
        schooldetail_webview.onDestroy();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//捕捉返回键
        boolean isOK=false;
        // Returns true only when the web view stepped back a page. Back with an empty history
        // closes the screen here, and every other key returns false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK && schooldetail_webview.canGoBack()) {
            Log.i("trlog", "当前显示的网址：" + schooldetail_webview.getUrl());
            schooldetail_webview.goBack();
            isOK=true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (formeWhere) {
                startActivity(new Intent(this, Home1Activity.class));
                finish();
            } else {
                finish();
            }
        }

        return isOK;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the web view receives results of activities it starts.
        schooldetail_webview.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A false result from the web view counts as handled and keeps the activity open; only
        // true lets the default back handling finish it.
        if (!schooldetail_webview.onBackPressed()) { return; }
        super.onBackPressed();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
