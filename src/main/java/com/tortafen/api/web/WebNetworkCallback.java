/*
 * Interface with a single hook that is invoked for a network retry.
 */
package com.tortafen.api.web;

public interface WebNetworkCallback {

    void onRetry();
}
