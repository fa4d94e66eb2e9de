/*
 * Keeps each link the user follows inside the same WebView by loading it there and returning true,
 * so no other app is asked to handle it.
 */
package com.obtevan.student.com.homepage.college_aspiration.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class webViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
