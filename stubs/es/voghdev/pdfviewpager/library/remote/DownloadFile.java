// Stand-in for es.voghdev.pdfviewpager's DownloadFile (the PDF viewer library, not served by the
// registries): only the listener that WebViewActivity implements.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onProgressUpdate(int progress, int total);

        void onFailure(Exception e);
    }
}
