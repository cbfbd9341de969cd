/*
 * Holds per-route state, a coroutine scope on the DispatcherSource dispatcher with a JobFactory
 * job, speed, distance and an optional automotive data source, and derives a distance threshold
 * from speed and distance.
 */
package app.util;

import coroutines.DispatcherSource;
import coroutines.JobFactory;

import com.tortafen.repository.dataSource.AutomotiveDataSource;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import internal.DefaultConstructorMarker;

public final class RouteSession {
    public static final Companion Companion = new Companion(null);
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(DispatcherSource.getDispatcher().plus(JobFactory.createJob(null, 1, null)));
    private float speed;
    private float distance;
    private AutomotiveDataSource dataSource;

    public final String getDataSourceName() {
        AutomotiveDataSource automotiveDataSource = this.dataSource;
        // Returns "" when no data source is set.
        return automotiveDataSource != null ? automotiveDataSource.getData() : "";
    }

    public final int getDistanceThreshold() {
        // distance is multiplied by 1000 and then by 0.8 when speed exceeds 20, else 0.5, and
        // truncated: distance 1.5 gives 1200 at speed 30 and 750 at exactly 20.
        return this.speed > 20.0f ? (int) ((this.distance * 1000) * 0.8f) : (int) ((this.distance * 1000) * 0.5f);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
