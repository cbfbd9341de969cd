package app.exception;

/**
 * Thrown when a position given to the app (a geo scheme, coordinates or an address) can't be
 * taken as a destination.
 */
public class SchemeException extends Exception {

    public SchemeException(String message) {
        super(message);
    }
}
