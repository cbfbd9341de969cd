/*
 * Adapts LocationService to MyLocationDataSource: initialize clears any pending recenter, and
 * isReady reports whether a recenter is pending. Both do nothing, or return false, when
 * getInstance yields no service.
 */
package app.location;

import android.app.Application;

import com.tortafen.core.data.repository.location.MyLocationDataSource;

import app.util.LocationService;

public final class NaviLocationDataSource implements MyLocationDataSource {

    @Override
    public void initialize(Application application) {
        // Kotlin's parameter check throws at once if application is null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "application");
        LocationService service = LocationService.getInstance(application);
        if (service != null) {
            service.clearRecenter();
        }
    }

    @Override
    public boolean isReady(Application application) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "application");
        LocationService service = LocationService.getInstance(application);
        return service != null ? service.isRecenterPending() : false;
    }
}
