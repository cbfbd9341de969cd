/*
 * Checks network reachability off the caller's thread and hands a true or false result to one
 * stored callback. checkAsync stores the callback and starts a new thread running checkNetwork.
 * checkNetwork sets the ping target on NetworkObservable, asks whether the connected network is
 * reachable and passes the answer to notifyResult.
 */
package com.tortafen.utility.network;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.tortafen.api.network.NetworkObservable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class NetworkManager {

    @NotNull
    public static final Companion Companion = new Companion(null);
    public static final int STABILITY_FLAGS = 8;

    @Nullable
    private NetworkConnectedCallback callback;

    public final void checkAsync(
        @NotNull
        Context context,
        @Nullable
        NetworkConnectedCallback newCallback
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The callback is read only when a result arrives, so calling checkAsync again before an
        // earlier check finishes sends both results to the newest callback.
        callback = newCallback;

        new Thread(
            () -> checkNetwork(context, this)
        ).start();
    }

    private static final void checkNetwork(
        Context $context,
        NetworkManager this$0
    ) {
        Intrinsics.checkNotNullParameter($context, "$context");
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // The ping target is set again on every run, just before the reachability check that uses
        // it.
        NetworkObservable.getInstance($context).setPingUrl("https://www.google.com:443/");
        boolean result = NetworkObservable.getInstance($context).isReachableIfConnected($context);
        this$0.notifyResult(result);
    }

    /**
     * Does nothing if no callback is set.
     */
    public final void notifyResult(boolean success) {
        NetworkConnectedCallback callback = this.callback;
        if (callback != null) {
            // This runs on the thread started by checkAsync, not the main thread, so any UI work
            // in the callback has to be posted back to the main thread.
            callback.onNetworkResult(success);
        }
    }

    /**
     * Network connection check should never run in main thread!
     */
    public interface NetworkConnectedCallback {
        /**
         * Get network callback result.
         *
         * @param success True means network is available, otherwise false.
         */
        void onNetworkResult(boolean success);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
