/*
 * Lifecycle hooks for a web task: before running, result, error, cancellation.
 */
package com.tortafen.api.web;

public interface WebCallback<E> {

    void onPreExecute();

    void onPostExecute(E result);

    void onError();

    void onCancelled();
}
