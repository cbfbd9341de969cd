package app.route.planner;

/**
 * One GPS sample of the car's track as the TMC uploader sends it: the matched position, match
 * details, map code and the location's own fields, with the times it was taken.
 */
public class DotSample {
    /** Seconds of the first sample of the track; 0 until the first sample sets it. */
    private static long firstTime;

    public long epoch;
    public String posInfo;
    public String matchInfo;
    public String additionalInfo;
    public long locationTime;
    public String locationInfo;
    public int timeSeconds;
    private int status;

    public static void setFirstTime(int seconds) {
        firstTime = seconds;
    }

    /** Seconds since the first sample of the track; 0 while no first sample is set. */
    public long getSampleTime() {
        return firstTime == 0 ? 0 : timeSeconds - firstTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
