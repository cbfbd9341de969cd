/*
 * Single-method contract to send a WebPostImpl to a base URL and function path, returning a
 * string.
 */
package com.tortafen.localking.store.model;

import android.content.Context;

import com.tortafen.model.network.WebPostImpl;

public interface RequestExecutor {

    String executeRequest(Context context, String baseUrl, WebPostImpl webPost, String functionUrl);

}
