package app.model;

/**
 * A concrete TokenPostRequest with no additions, so the token request has a class that can be
 * constructed.
 */
public class TokenRequest extends TokenPostRequest {
    public TokenRequest(String token) {
        super(token);
    }
}
