/*
 * Shows a page given by URL. A URL containing ".pdf" is downloaded and shown in a PdfViewPager,
 * which is added to a container; any other URL loads in a WebView. onPrepareLayout finds the
 * views, reads the url and title extras, and then configures and starts loading, in that order.
 * The activity also acts as the download listener, closing the progress indicator when the PDF
 * download succeeds or fails.
 */
package com.tortafen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.tortafen.a5i_3d.plus.R;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.File;

import app.util.DeviceUtils;

import pdfview.PdfViewPager;

import app.base.BaseActivity;

import util.GeoUtils;

import pdfadapter.PdfAdapter;

public class WebViewActivity extends BaseActivity implements DownloadFile.Listener
{
    /**
     * Created only for PDF URLs, in setupWebView. The download callbacks that use it come from
     * that same viewer.
     */
    private PdfViewPager pdfView;
    private String url, title;
    private LinearLayout pdfContainer = null;
    private WebView webView;


    /**
     * The extras written here are the ones readIntentExtras reads back.
     */
    public static Intent createIntent(final Context context, final String url, final String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("bundle_url", url);
        intent.putExtra("bundle_title", title);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void setupListeners() {

    }

    /**
     * The views and extras must be in place before setupWebView, which reads url and uses both
     * views.
     */
    @Override
    public void onPrepareLayout() {
        pdfContainer = (LinearLayout) findViewById(R.id.webview_layout);
        webView = (WebView) findViewById(R.id.webView);
        readIntentExtras();
        setupWebView();
    }

    @Override
    protected void readExtras(Bundle bundle) {
    }

    public void readIntentExtras() {
        url = getIntent().getStringExtra("bundle_url");
        title = getIntent().getStringExtra("bundle_title");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The title is applied only when it has text, so a missing title leaves the default one in
        // place.
        if (hasText(title)) {
            setTitle(title);
        }

    }

    /**
     * Closes the progress indicator first. The PDF adapter is attached only if the downloaded file
     * exists at destinationPath.
     */
    @Override
    public void onSuccess(String url, String destinationPath) {
        dismissProgress();

        File f = new File(destinationPath);
        if (f.exists()) {
            PdfAdapter adapter = new PdfAdapter(this, destinationPath);
            pdfView.setAdapter(adapter);
        } else {
            showLoadError();
        }
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    @Override
    public void onFailure(Exception e) {
        showLoadError();
    }

    /**
     * Uses a hardware layer from KitKat on and a software layer below it. The ".pdf" test is a
     * substring match, so a URL with ".pdf" anywhere, including in a query string, goes to the PDF
     * viewer. That path hides the WebView and shows progress until a download callback arrives. A
     * missing url, or an exception while starting, shows a toast instead.
     */
    public void setupWebView() {
        webView.setWebViewClient(new WebViewErrorClient());
        WebSettings s = webView.getSettings();
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(true);
        s.setJavaScriptEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (hasText(url))
            try {
                if (url.contains(".pdf")) {
                    webView.setVisibility(View.GONE);
                    pdfView = new PdfViewPager(this, url, this);
                    pdfContainer.addView(pdfView);
                    showProgress();
                } else {
                    webView.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                GeoUtils.showToast(this, "讀取網頁失敗");
            }
        else
            GeoUtils.showToast(this, "讀取網頁失敗");
    }

    private void showLoadError() {
        dismissProgress();
    }

    /**
     * Shows a network-error toast for each error reported through this callback, including errors
     * for sub-resources.
     */
    private class WebViewErrorClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            GeoUtils.showToast(WebViewActivity.this, R.string.network_connect_error);
        }

        /**
         * Loads the new URL in the same view instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }
}
