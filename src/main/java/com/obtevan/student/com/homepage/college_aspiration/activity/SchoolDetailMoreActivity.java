/*
 * Shows a school's web page in a WebView, using the address the caller passes as the "url" extra.
 * onCreate calls init, which makes the back button finish the screen and turns on JavaScript and
 * zoom while turning file access off. The page loads with ".do" appended only when isWebUrl
 * accepts the address; otherwise the view stays blank.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.obtevan.student.R;

/**学校的详细信息官网
 */
public class SchoolDetailMoreActivity extends AppCompatActivity {

	 private WebView schooldetail_webview;
	 /**
	  * Screen width in pixels, read in init; here it only appears in the debug log.
	  */
	 int width;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail_more);
        init();
    }


    public void init(){
    	Intent intent=getIntent();
    	String url=intent.getStringExtra("url");
    	//返回按钮
    	final ImageButton detail_edu_finish= (ImageButton) findViewById(R.id.detail_edu_finish);
    	detail_edu_finish.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			finish();
    		}


    	});
    	/**
		 * 这里是URL官网展示
		 */
		 schooldetail_webview=(WebView) findViewById(R.id.schooldetail_webview);
		WebSettings webSettings = schooldetail_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);

		WindowManager wm = getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		//显示详细页
		Log.d("DetailActivity","这里获取到的url"+url+"/"+width+".do"+"\n");
		if (isWebUrl(url)) {
			schooldetail_webview.loadUrl(url+".do");
		}
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }




}
