/*
 * Static helpers for API requests. They cover log delivery and log-entry building, checks for an
 * expired session and a changed token, access-token encoding, and a whitelist lookup by request
 * id. runSuspendCall and runBlockingCall each run a block while a static flag reads true, swallow
 * any exception as a null result, and clear the flag in finally. Other code can poll those flags
 * to see whether a wrapped call is in progress.
 */
package app.mg.client;

import android.content.Context;
import android.util.Base64;

import com.tortafen.ILogger;
import com.tortafen.LogEntry;
import com.tortafen.model.PassCodeResultV2;
import com.tortafen.web.WebRequestFactory;

import app.net.ApiRequest;
import app.text.TokenEncoder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public abstract class RequestUtils {

    /**
     * Shared by all callers; it is true only while runSuspendCallSafely is inside block.invoke().
     */
    private static boolean suspendCallActive;

    private static boolean blockingCallActive;

    public static void logAndSend(
            ILogger ilogger,
            Context ctx,
            LogEntry logEntry,
            String string
    ) {
        deliverLog(ilogger, ctx, logEntry, string);
    }

    /**
     * True only when the request was cancelled and the error code is exactly -3102; both
     * conditions are required.
     */
    public static boolean isSessionExpired(
            ApiRequest request,
            int errorCode
    ) {
        return matchesExpiredCode(request, errorCode);
    }

    public static boolean isSuspendCallActive() {
        return suspendCallActive;
    }

    /**
     * False when the request has no stored access token; true when it has one and the new result
     * is null or carries a different token.
     */
    public static boolean hasTokenChanged(
            ApiRequest request,
            PassCodeResultV2 result
    ) {
        return tokenDiffers(request, result);
    }

    public static boolean isBlockingCallActive() {

        return blockingCallActive;
    }

    /**
     * Returns null when the block throws an Exception, so callers cannot tell a failure from a
     * block that returned null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T runSuspendCall(
            kotlin.jvm.functions.Function0<? extends T> block
    ) {
        return (T) runSuspendCallSafely(block);
    }

    @SuppressWarnings("unchecked")
    public static <T> T runBlockingCall(
            kotlin.jvm.functions.Function0<? extends T> action
    ) {
        return (T) runBlockingCallSafely(action);
    }

    /**
     * The log entry stores the error code and message plus the Base64 form of the request's last
     * path segment, from encodeRequestPath.
     */
    public static LogEntry createLogEntry(
            Context ctx,
            ApiRequest item,
            int errorCode,
            String errorMessage
    ) {
        return new LogEntry(
                0L,
                errorCode,
                encodeRequestPath(item),
                errorMessage,
                1,
                null
        );
    }

    // Base64 of the last path segment of the request URL, or "" if it cannot be read.
    private static String encodeRequestPath(
            ApiRequest item
    ) {
        String out = "";
        try {
            String url = item.getFullUrl();
            String nested = url.substring(StringsKt.lastIndexOf(url, "/", StringsKt.getLastIndex(url), false) + 1);
            byte[] bytes = nested.getBytes(Charsets.UTF_8);
            // Base64.DEFAULT wraps lines and ends the output with a newline, so the stored value
            // carries a trailing line break.
            out = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch ( NullPointerException nue ) {

        } catch ( StringIndexOutOfBoundsException sioobe) {
        }
        return out;
    }

    private static void deliverLog(
            ILogger logger,
            Context ctx,
            LogEntry entry,
            String errorMessage
    ) {
        // The message is attached to the entry before the entry is handed to the logger, so
        // configure sees the filled entry.
        entry.log(errorMessage);
        logger.configure(ctx, entry);
    }

    public static String getEncodedAccessToken(
            PassCodeResultV2 source
    ) {
        String token = source != null
                ? source.accessToken
                : null;
        // Yields "" when the source, its token or the encoder's result is null, so callers never
        // receive null.
        String encoded = token != null ? TokenEncoder.encode(token) : null;
        return encoded != null ? encoded : "";
    }

    public static boolean isWhitelistedRequest(
            ApiRequest apiRequest
    ) {
        // Matches by request id against the factory's API-name collection.
        return WebRequestFactory.INSTANCE.getApiNames()
                .contains(apiRequest.getId());
    }

    private static boolean matchesExpiredCode(
            ApiRequest request,
            int errorCode
    ) {
        return request.cancelled && errorCode == -3102;
    }

    private static boolean tokenDiffers(
            ApiRequest request,
            PassCodeResultV2 result
    ) {
        PassCodeResultV2 token = request.passCodeResult;
        if (token != null) {
            String tok = token.accessToken;
            if (tok != null) {
                String newToken = result != null ? result.accessToken : null;
                return !Intrinsics.areEqual(tok, newToken);
            }
        }
        return false;
    }

    private static Object runSuspendCallSafely(
            kotlin.jvm.functions.Function0 block
    ) {
        try {
            suspendCallActive = true;
            return block.invoke();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The finally block resets the flag on success, on a caught exception and on an Error
            // alike.
            suspendCallActive = false;
        }
        return null;
    }

    private static Object runBlockingCallSafely(
            kotlin.jvm.functions.Function0 block
    ) {
        try {
            blockingCallActive = true;
            return block.invoke();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            blockingCallActive = false;
        }
        return null;
    }
}
