/*
 * Creates a new, empty picture-in-picture parameters builder on each call.
 */
package app.navi.ui;

import android.app.PictureInPictureParams;

public abstract class PipParamsFactory {
    public static PictureInPictureParams.Builder newBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
