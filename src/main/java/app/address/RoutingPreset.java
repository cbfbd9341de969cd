/*
 * Resolves the names of three preference keys (routing mode, vehicle type, avoid cost road) for a
 * numbered preset. The constructor passes its index to updatePreset, which fills all three fields
 * from the matching helper, and nothing else changes them afterwards, so the keys are fixed per
 * instance. Indexes 1 to 3 append that digit to the base name; 0 and every other value, negatives
 * and 4 to 8 included, give the plain base name.
 */
package app.address;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RoutingPreset {

    public static final Companion Companion = new Companion(null);
    public static final int MAX_VARIANT = 8;

    /**
     * Built for preset 0, so it holds the three plain key names.
     */
    private static final RoutingPreset DEFAULT = new RoutingPreset(0);

    /**
     * These initial values equal the preset-0 names but are always overwritten by the
     * constructor's updatePreset call.
     */
    private String routingModeKey = "routingMode";

    private String vehicleTypeKey = "vehicleType";

    private String avoidCostRoadKey = "avoidCostRoad";


    private void updatePreset(int routingOptionsPreset) {
        routingModeKey = routingModeKeyFor(routingOptionsPreset);
        vehicleTypeKey = vehicleTypeKeyFor(routingOptionsPreset);
        avoidCostRoadKey = avoidCostRoadKeyFor(routingOptionsPreset);
    }


    public final String getAvoidCostRoadKey() {
        return avoidCostRoadKey;
    }

    public final String getRoutingModeKey() {
        return routingModeKey;
    }

    public final String getVehicleTypeKey() {
        return vehicleTypeKey;
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }


    public RoutingPreset(int routingOptionsPreset) {
        updatePreset(routingOptionsPreset);
    }


    /**
     * For example, index 2 gives "routingMode2", while index 5 falls through every test and gives
     * "routingMode"; the two helpers below follow the same pattern.
     */
    private static final String routingModeKeyFor(int index) {
        String key;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    key = index != 3 ? "routingMode" : "routingMode3";
                } else {
                    key = "routingMode2";
                }
            } else {
                key = "routingMode1";
            }
        } else {
            key = "routingMode";
        }
        return key;
    }

    private static final String vehicleTypeKeyFor(int index) {
        String key;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    key = index != 3 ? "vehicleType" : "vehicleType3";
                } else {
                    key = "vehicleType2";
                }
            } else {
                key = "vehicleType1";
            }
        } else {
            key = "vehicleType";
        }
        return key;
    }

    private static final String avoidCostRoadKeyFor(int index) {
        String key;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    key = index != 3 ? "avoidCostRoad" : "avoidCostRoad3";
                } else {
                    key = "avoidCostRoad2";
                }
            } else {
                key = "avoidCostRoad1";
            }
        } else {
            key = "avoidCostRoad";
        }
        return key;
    }
}
