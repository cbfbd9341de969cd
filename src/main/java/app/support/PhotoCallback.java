/*
 * Receives a loaded photo list; PhotoFetchTask calls it only with non-null lists.
 */
package app.support;

import java.util.ArrayList;

public abstract class PhotoCallback {
    public abstract void onPhotosLoaded(ArrayList photos);
}
