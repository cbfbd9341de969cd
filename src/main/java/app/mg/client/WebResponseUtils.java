package app.mg.client;

public abstract class WebResponseUtils {

    public static final boolean isUnexpectedResponse(
            WebResponse response,
            boolean flag
    ) {
        int code = response.getCode();
        boolean unexpected = false;
        // Unexpected when checking is requested and the code is outside 2xx.
        if (flag) unexpected = !(200 <= code && code < 300);

        return unexpected;
    }
}
