// Stand-in for the PDF viewer library's PdfViewPager (not served by the registries): a ViewPager
// that downloads the PDF at its url into the cache folder on a background thread and tells the
// listener of progress, success (with the file's path) or failure, on the main thread.
package pdfview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfViewPager extends ViewPager {

    public PdfViewPager(Context context, final String url, final DownloadFile.Listener listener) {
        super(context);
        final Handler main = new Handler(Looper.getMainLooper());
        final File target = new File(context.getCacheDir(), "pdf_" + Integer.toHexString(url.hashCode()) + ".pdf");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    final int total = connection.getContentLength();
                    int done = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int progress = done;
                            main.post(() -> listener.onProgressUpdate(progress, total));
                        }
                    } finally {
                        connection.disconnect();
                    }
                    main.post(() -> listener.onSuccess(url, target.getAbsolutePath()));
                } catch (final Exception e) {
                    main.post(() -> listener.onFailure(e));
                }
            }
        }).start();
    }
}
