package com.tortafen.utility.web;

/**
 * 使用Web API執行完的Callback
 */
public interface BaseWebCallback {

    /**
     * 開始時
     */
    void onStart();

    /**
     * 完成時
     */
    void onSuccess();

    /**
     * 連線失敗時
     */
    void onFailure();

    void onCancel();
}
