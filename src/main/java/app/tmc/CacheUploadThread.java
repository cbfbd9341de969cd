/*
 * Runs one CacheUploader.uploadCacheData pass on its own named thread, for the context and cache
 * type fixed at construction; a Thread can be started only once.
 */
package app.tmc;

import android.content.Context;

public class CacheUploadThread extends Thread {

    Context context;
    CacheUploader.CacheType cacheType;

    public CacheUploadThread(Context context, CacheUploader.CacheType cacheType) {
        super();
        this.setName("TmcCacheUploadThread");
        this.context = context;
        this.cacheType = cacheType;
    }


    synchronized void uploadCache() {
        CacheUploader.uploadCacheData(context, cacheType);
    }

    @Override
    public void run() {
        super.run();

        uploadCache();
    }
}
