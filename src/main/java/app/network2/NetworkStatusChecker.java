package app.network2;

import android.content.Context;

import com.tortafen.utility.network.dataSource.NetworkStatusDataSource;

import rb.q_2;

/**
 * Passes connectivity queries to the data source. The Wi-Fi and mobile checks are independent, so
 * both can be true.
 */
public final class NetworkStatusChecker {
    private final NetworkStatusDataSource dataSource;

    public final boolean isWifiConnected(Context context) {
        q_2.g(context, "context");
        return this.dataSource.isWifiConnected(context);
    }

    public final boolean isMobileConnected(Context context) {
        q_2.g(context, "context");
        return this.dataSource.isMobileConnected(context);
    }

    public NetworkStatusChecker(NetworkStatusDataSource networkStatusDataSource) {
        q_2.g(networkStatusDataSource, "networkStatusDataSource");
        this.dataSource = networkStatusDataSource;
    }
}
