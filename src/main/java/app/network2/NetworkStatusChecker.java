/*
 * Reports whether Wi-Fi or mobile data is connected by passing each query, with the caller's
 * Context, to the data source fixed at construction; nothing is cached, so every call asks the
 * source again.
 */
package app.network2;

import android.content.Context;

import com.tortafen.utility.network.dataSource.NetworkStatusDataSource;
import kotlin.jvm.internal.Intrinsics;


public final class NetworkStatusChecker {
    private final NetworkStatusDataSource dataSource;

    public final boolean isWifiConnected(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return this.dataSource.isWifiConnected(context);
    }

    public final boolean isMobileConnected(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return this.dataSource.isMobileConnected(context);
    }

    /**
     * A null source is rejected here, so both queries can call it without a guard.
     */
    public NetworkStatusChecker(NetworkStatusDataSource networkStatusDataSource) {
        Intrinsics.checkNotNullParameter(networkStatusDataSource, "networkStatusDataSource");
        this.dataSource = networkStatusDataSource;
    }
}
