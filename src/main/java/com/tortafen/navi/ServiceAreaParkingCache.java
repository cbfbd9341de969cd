/*
 * Remembers the last service-area parking response with the area name it was stored under. It
 * answers whether a given road name names that area while the area is full.
 */
package com.tortafen.navi;

import com.tortafen.model.webdata.response.ServiceAreaParkingResponse;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceAreaParkingCache {
    private long timestamp;
    private ServiceAreaParkingResponse serviceArea;
    private String areaName;

    /**
     * Returns true when the cached area matches the given road name and is full.
     */
    public final boolean isFullArea(String roadNameField) {
        Intrinsics.checkNotNullParameter(roadNameField, "roadNameField");
        if (serviceArea == null) {
            return false;
        }
        String cachedName = areaName;
        // An empty name on either side never matches, even when both are empty. The match itself
        // is an exact, case-sensitive equals.
        if (cachedName == null || cachedName.length() == 0 || roadNameField.length() == 0) {
            return false;
        }
        return serviceArea.isFull() && Intrinsics.areEqual(cachedName, roadNameField);
    }

    /**
     * Caches a non-null response for later matching.
     */
    public final void update(String areaName, ServiceAreaParkingResponse response) {
        Intrinsics.checkNotNullParameter(areaName, "areaName");
        // A null response leaves the previous response, name and timestamp untouched.
        if (response == null) {
            return;
        }
        timestamp = System.currentTimeMillis();
        serviceArea = response;
        this.areaName = areaName;
    }
}
