/*
 * Checked IO exception for a failed HTTP request. Each constructor funnels into the four-argument
 * one, which stores the status code; it is -1 when only a message is given.
 */
package app.request;

import java.io.IOException;

/**
 * An exception for a failed http request, carrying its status code or -1.
 */
public final class HttpException extends IOException {

    private final int statusCode;

    public HttpException(int statusCode) {
        this("Http request failed with status code: " + statusCode, statusCode);
    }

    public HttpException(String message) {
        this(message, -1);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        super(message, cause);

        this.statusCode = statusCode;
    }
}
