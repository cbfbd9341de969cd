package app.route.planner;

/**
 * The speed measured on one road of the route, as the TMC uploader sends it: road, speed in km/h,
 * time spent on the road in seconds, wall time, and the speed the traffic service gives for it.
 */
public class LineSpeed {
    public int roadId;
    public int speed;
    public int elapseTime;
    public long wallTime;
    public int msTime;
    public int flags;
    /** The measured speed, km/h. */
    public int localSpeed;
    /** The traffic service's speed for the road, km/h. */
    public int webSpeed;
}
