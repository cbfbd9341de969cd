/*
 * Immutable pair of a response code and message, with value-based equality. A shared empty
 * response, code -1 and message "", is reached through the companion.
 */
package app.mg.client;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WebResponse {

    private final int code;

    private final String message;

    public static final WebResponseCompanion companion = new WebResponseCompanion(null);

    /**
     * A single instance created when the class loads; getEmpty returns this same object each time.
     */
    private static final WebResponse empty = new WebResponse(-1, "");

    public WebResponse(
            int code,
            String message
    ) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WebResponse)) return false;
        WebResponse webResponse = (WebResponse) other;
        if (code != webResponse.code) return false;
        // Compares messages null-safely, so two null messages count as equal.
        if (!Intrinsics.areEqual(message, webResponse.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = code;
        // Unlike equals, this needs a non-null message; for code 200 and message "" it gives
        // 200*31 + 0 = 6200.
        result = result * 31 + message.hashCode();
        return result;
    }

    @Override
    public String toString() {
        int code = this.code;
        String message = this.message;
        return "WebResponse(code=" + code + ", message=" + message + ")";
    }

    public static final class WebResponseCompanion {
        private WebResponseCompanion() {
        }

        public WebResponseCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final WebResponse getEmpty() {
            return WebResponse.empty;
        }
    }
}
