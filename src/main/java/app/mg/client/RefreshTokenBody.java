/*
 * Serialises a refresh token into the single-field JSON body {"refreshToken": ...} used to request
 * a new token.
 */
package app.mg.client;

import org.json.JSONException;
import org.json.JSONStringer;

public final class RefreshTokenBody {

    private final String refreshToken;

    public RefreshTokenBody(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public final String toJsonBody() throws JSONException {
        JSONStringer stringer = new JSONStringer();
        stringer.object();
        stringer.key("refreshToken");
        stringer.value(refreshToken);
        stringer.endObject();
        return stringer.toString();
    }
}
