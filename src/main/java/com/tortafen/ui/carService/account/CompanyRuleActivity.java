/*
 * Shows a fixed rules web page in a WebView with zoom controls, JavaScript and fit-to-width layout
 * turned on. onPrepareLayout binds the WebView and then loads the page at once, and a custom
 * client keeps link taps inside the same WebView.
 */
package com.tortafen.ui.carService.account;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;
import res.R;

public class CompanyRuleActivity extends BaseActivity {

    WebView webView;

    @Override
    public void onPrepareLayout() {

        webView = (WebView) findViewById(R.id.carService_companyRule);

        loadRulePage();
    }

    @Override
    protected void readExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rule;
    }

    public void loadRulePage(){

        // Without this client, link taps could leave the app for an external browser instead of
        // staying in this view.
        webView.setWebViewClient(new UrlLoadingClient() );

        final WebSettings webSettings = webView.getSettings();

        // Enable built-in zoom features
        webSettings.setBuiltInZoomControls(true);

        // Enable built-in zoom controls visibility
        webSettings.setDisplayZoomControls(true);

        // Enable JavaScript
        webSettings.setJavaScriptEnabled(true);

        // Make sure content fit screen width
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // The page loads asynchronously, so the catch only covers exceptions thrown by the call
        // itself, not page load errors.
        try {
            webView.loadUrl("https://rules.example/about/rule/Vehicle.html");

        } catch (Exception e) {
            e.printStackTrace();
            showToast("讀取網頁失敗");
        }

    }

    @Override
    public void isGuideUnavailable() {

    }

    // url Loading Client
    private class UrlLoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){

            view.loadUrl(url);

            return false;
        }
    }
}
