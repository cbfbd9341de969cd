package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.res.R;

/**
 * The in-app browser: shows the page at "BrowserUrl" with "page_title_name" as the title. The two
 * flags of the long createIntent turn on JavaScript and the zoom controls (the place pages need
 * both). Back steps back through the pages before it closes the screen.
 */
public class UIBrowser extends FragmentActivity {
    public static final String EXTRA_TITLE = "page_title_name";
    public static final String EXTRA_URL = "BrowserUrl";
    public static final String EXTRA_JAVASCRIPT = "BrowserJavaScript";
    public static final String EXTRA_ZOOM = "BrowserZoom";

    protected WebView webView;
    protected ProgressBar progressBar;

    public static Intent createIntent(Context context, String title, String url) {
        return createIntent(context, title, url, false, false);
    }

    public static Intent createIntent(Context context, String title, String url, boolean javaScript, boolean zoom) {
        Intent intent = new Intent(context, UIBrowser.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_JAVASCRIPT, javaScript);
        intent.putExtra(EXTRA_ZOOM, zoom);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_browser);
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);

        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(intent.getBooleanExtra(EXTRA_JAVASCRIPT, false));
        boolean zoom = intent.getBooleanExtra(EXTRA_ZOOM, false);
        settings.setSupportZoom(zoom);
        settings.setBuiltInZoomControls(zoom);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        String url = intent.getStringExtra(EXTRA_URL);
        if ((savedInstanceState == null || webView.restoreState(savedInstanceState) == null)
                && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
