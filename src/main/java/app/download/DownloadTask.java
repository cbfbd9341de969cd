/*
 * Tracks one URL download: the URL, a file name, a local destination File, and flags for
 * first-time, continued and completed downloads. toString joins them into one comma-separated
 * line. trimUrl normalises the stored URL and reports whether anything is left, and toUrl parses
 * it, throwing MalformedURLException on text that is not a valid URL.
 */
package app.download;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask {

   String url;
   public String fileName;
   boolean continueDownload;
   boolean firstTimeDownload;
   public boolean completeDownload;
   File localFile;

   public DownloadTask(String url) {
      this.url = url;
   }

   public String getUrl() {
      return this.url;
   }

   /**
    * Returns false for a null URL or one that is only whitespace. For example, "  " is stored as
    * "" and gives false; in every non-null case the trimmed value replaces the stored URL.
    */
   public boolean trimUrl() {
      if (this.url == null) {
         return false;
      }
      this.url = this.url.trim();
      return this.url.length() != 0;
   }

   public void markFirstTime() {
      firstTimeDownload = true;
   }

   public boolean isFirstTimeDownload() {
      return firstTimeDownload;
   }

   public URL toUrl() throws MalformedURLException {
      return new URL(url);
   }

   public boolean isCompleteDownload() {
      return completeDownload;
   }

   public void setCompleteDownload(boolean completeDownload) {
      this.completeDownload = completeDownload;
   }

   /**
    * The directory is created first if absent, then joined to the name.
    */
   public void setLocalFile(String dir, String fileName) {
      localFile = buildFile(ensureDirectory(dir), fileName);
   }

   public File getLocalFile() {
      return this.localFile;
   }

   String ensureDirectory(String path) {
      File dir = new File(path);
      if (!dir.exists()) {
         // mkdir creates only the last path element and its result is not checked; the path is
         // returned unchanged either way.
         dir.mkdir();
      }
      return path;
   }

   String formatPair(String key, String value) {
      return key + ":" + (value == null ? "" : value);
   }

   File buildFile(String path, String name) {
      // Path and name are joined with no separator, so dir must end with one: "/data/maps/" and
      // "a.zip" give /data/maps/a.zip, but "/data/maps" gives /data/mapsa.zip.
      return new File(path + name);
   }

   public String getFileName() {
      return this.fileName;
   }

   public void setFileName(String fileName) {
      this.fileName = fileName;
   }

   @Override
   public String toString() {
      String result = "";
      result += formatPair("Url", url) + "," + formatPair("FileName", fileName);
      // This field is empty when setLocalFile has not been called.
      result += "," + (localFile != null ? this.localFile.getAbsolutePath() : "");
      result += ",bContinueDownload:" + continueDownload;
      result += ",bFirstTimeDownload:" + firstTimeDownload;
      result += ",bCompleteDownload:" + completeDownload;
      return result;
   }

}
