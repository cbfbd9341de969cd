package app.tmc;

import android.util.Log;

import app.util.DebugLog;

import java.util.HashMap;

/**
 * Tracks the latest CCTV spot hit and a timestamp per spot, so the same spot is not recorded again
 * within saveExpiryMs.
 */
public class CctvManager {
    public final String tag = "CCTVManager";

    // Last found time tracking
    private final long invalidTime = -1L;
    private int checkIntervalMs = 15000;   // How long a found is still valid
    private int saveExpiryMs = 60000;      // How long to remember a found location
    /**
     * invalidTime (-1) means nothing has been found. Any other value is a currentTimeMillis
     * timestamp.
     */
    private long lastFoundTime = invalidTime;
    private HashMap savedTimes = new HashMap();

    private final boolean debugLog = DebugLog.isEnabled();

    // Current CCTV data
    private String message = "";
    private int speed = 0;
    private int distance = -1;
    private int cctvType = -1;

    /**
     * Clear the last found timestamp (out of display range).
     */
    private void clearFoundTime() {
        if (debugLog) Log.i(tag, "[Clear]Out of display range...");
        lastFoundTime = invalidTime;
    }

    /**
     * Save the checked spot as keys of a table with last found timestamp.
     *
     * @param locationKey The spot key.
     */
    private void saveCheckTime(String locationKey) {
        if (debugLog) Log.i(tag, "-[Save]Set to check table:" + locationKey);

        lastFoundTime = System.currentTimeMillis();
        savedTimes.put(locationKey, lastFoundTime);
    }

    /**
     * Check if a CCTV spot was found recently.
     */
    public boolean isFoundValid() {
        boolean hasFound = lastFoundTime != invalidTime;
        // A hit stays valid for checkIntervalMs. If it was saved at t, it is valid through t+14999
        // and expires at t+15000.
        boolean isFoundExpired = System.currentTimeMillis() >= lastFoundTime + checkIntervalMs;

        if (hasFound && isFoundExpired) {
            // Clearing on expiry also makes hasFoundTime return false afterwards.
            clearFoundTime();
            hasFound = false;
        }

        return hasFound;
    }

    public void clearFound() {
        clearFoundTime();
    }

    /**
     * Forgets every recorded spot and the current CCTV data, as when the route's traffic cache is
     * reset.
     */
    public void clear() {
        clearFoundTime();
        savedTimes.clear();
        message = "";
        speed = 0;
        distance = -1;
        cctvType = -1;
    }

    public int getSpeed() {
        // Negative speeds are reported as 0.
        return speed <= 0 ? 0 : speed;
    }

    public String getMessage() {
        return message;
    }

    public String getSpeedText() {
        return speed > 0 ? speed + "km/h" : "";
    }

    public int getDistance() {
        return distance;
    }

    public int getCctvType() {
        return cctvType;
    }

    /**
     * Record that a CCTV spot was found, unless it was already recorded
     * within the expiry time.
     *
     * @param locationKey CCTV's spot.
     */
    public void recordFound(String locationKey) {
        if (debugLog) Log.i(tag, "[Set]setFoundCCTVDataAndSetCurrentTime:" + locationKey);

        // Fetch the time from table
        Long savedTime = (Long) savedTimes.get(locationKey);
        if (savedTime == null) {
            // Insert first
            saveCheckTime(locationKey);
        } else {
            long now = System.currentTimeMillis();
            long expiryTime = savedTime + saveExpiryMs;
            // The test is strictly greater. After a save at 0, a repeat at 60000 is dropped and a
            // repeat at 60001 is saved. A dropped repeat does not refresh lastFoundTime.
            if (now > expiryTime) {
                saveCheckTime(locationKey);
            } else if (debugLog) {
                Log.i(tag, "-[Drop]" + locationKey);
            }
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setCctvType(int cctvType) {
        this.cctvType = cctvType;
    }

    public boolean hasFoundTime() {
        return lastFoundTime != invalidTime;
    }
}
