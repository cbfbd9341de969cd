package com.tortafen.utility.web;

import android.webkit.JavascriptInterface;

/**
 * The JavaScript bridge of the SIM binding page, added to its WebView as "jsKit". The page calls
 * jsKit.complete(result) when the binding is done: "1", "true" or "success" report success, any
 * other value failure.
 */
public class KwJsKit {
    public interface OnComplete {
        void onComplete(boolean success);
    }

    private OnComplete onComplete;

    public void setOnComplete(OnComplete onComplete) {
        this.onComplete = onComplete;
    }

    @JavascriptInterface
    public void complete(String result) {
        boolean success = "1".equals(result) || "true".equalsIgnoreCase(result) || "success".equalsIgnoreCase(result);
        if (onComplete != null) {
            onComplete.onComplete(success);
        }
    }
}
