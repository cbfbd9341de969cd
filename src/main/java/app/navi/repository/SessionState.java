/*
 * Models a closed set of four session phases as singletons. The private constructor lets only the
 * nested classes extend it, so each phase is a single INSTANCE and can be compared by identity.
 */
package app.navi.repository;

public abstract class SessionState {
    private SessionState() {}

    public static final class Idle extends SessionState { public static final Idle INSTANCE = new Idle(); private Idle() {} }
    public static final class Listening extends SessionState { public static final Listening INSTANCE = new Listening(); private Listening() {} }
    public static final class Processing extends SessionState { public static final Processing INSTANCE = new Processing(); private Processing() {} }
    public static final class Finished extends SessionState { public static final Finished INSTANCE = new Finished(); private Finished() {} }
}
