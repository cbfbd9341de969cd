package app.network;

import android.location.Location;

import java.util.Iterator;
import java.util.List;

/**
 * Location finder for the network collection service.
 */

public abstract class LocationFinder {

    /**
     * Static holder for the finder methods; the outer class carries no state.
     */
    public static final Companion Companion = new Companion();

    public LocationFinder() {
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Pick the location with the smallest accuracy value (error radius) from a location list.
         *
         * @param locations  the evaluated location list
         * @return  the location with the smallest accuracy value, or {@code null} when the list is empty
         */
        public final Location mostAccurateLocation(List<Location> locations) {
            Iterator<Location> iterator = locations.iterator();
            if (!iterator.hasNext()) {
                return null;
            }
            // Starts from the first element, so a one-element list returns it without any
            // comparison.
            Location bestLocation = iterator.next();
            if (iterator.hasNext()) {
                float bestAccuracy = bestLocation.getAccuracy();
                do {
                    Location element = iterator.next();
                    float currentAccuracy = element.getAccuracy();
                    // Only a strictly smaller value replaces the best, so on ties the earlier
                    // location is kept; Float.compare ranks NaN above every other value.
                    if (Float.compare(bestAccuracy, currentAccuracy) > 0) {
                        bestLocation = element;
                        bestAccuracy = currentAccuracy;
                    }
                } while (iterator.hasNext());
            }
            return bestLocation;
        }
    }
}
