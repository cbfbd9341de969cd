package app.model;

/**
 * A concrete DataPostRequest that adds nothing, so the abstract request can be instantiated.
 */
public class SimpleDataPostRequest extends DataPostRequest {
    public SimpleDataPostRequest(String data) {
        super(data);
    }
}
