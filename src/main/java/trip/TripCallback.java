package trip;

/**
 * What the trip planner's screens hear about a plan request (list, details, upload, delete, copy,
 * sync): it started, it succeeded or it failed.
 */
public interface TripCallback {

    void onStart();

    void onSuccess();

    void onFailure();

    /**
     * The form in which TripManager reports a failure: it is the screen's onFailure.
     */
    default void onError() {
        onFailure();
    }
}
