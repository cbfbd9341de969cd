/*
 * Opens and closes one HTTP or HTTPS connection to a stream URL and exposes its body as a
 * DataInputStream. The scheme is chosen once, from whether the URL starts with "https". For HTTPS,
 * host verification is handed to CertificateVerifier with a certificate loaded from a fixed path
 * and cached statically. connect must run before getInputStream returns non-null, and disconnect
 * returns the object to that state so connect can be called again. Failures of any kind, checked
 * or not, propagate unchanged through rethrowUnchecked.
 */
package com.tortafen.utility;

import android.app.Application;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class StreamConnection {
   private final int timeoutMillis = 20000;
   private String url;
   private boolean useHttps;
   private HttpsURLConnection httpsConnection = null;
   private HttpURLConnection httpConnection = null;
   private DataInputStream inputStream = null;
   /**
    * A weak reference shared by all instances, so one loaded certificate serves every connection
    * until the garbage collector clears it, after which the next HTTPS connect loads it again.
    */
   private static WeakReference cachedCertificate;
   private Application application;

   StreamConnection(Application application, String url) {
      this.useHttps = url.startsWith("https");
      this.url = url;
      this.application = application;
   }

   private Certificate loadCertificate(String path) {
      Certificate certificate = cachedCertificate == null ? null : (Certificate)cachedCertificate.get();
      if (certificate == null)
         try {
            certificate = (new CertificateVerifier()).loadCertificate(application, path);
            cachedCertificate = new WeakReference(certificate);
         } catch (CertificateException | IOException e) {
             // rethrowUnchecked always throws; the leading throw only tells the compiler this
             // branch does not complete.
             throw rethrowUnchecked(e);
         }

      return certificate;
   }

   private void openHttpConnection() throws MalformedURLException {
      try {
         URL url = new URL(this.url);
         this.httpConnection = (HttpURLConnection)url.openConnection();
         // Only a 20 s read timeout is set; the connect timeout stays at the platform default.
         this.httpConnection.setReadTimeout(20000);
         this.httpConnection.connect();
         this.inputStream = new DataInputStream(this.httpConnection.getInputStream());
      } catch (Throwable error) {
          throw rethrowUnchecked(error);
      }

   }

   private void openHttpsConnection() throws MalformedURLException {
      try {
         Certificate certificate = this.loadCertificate("cer/government_root.cer");
         URL url = new URL(this.url);
         this.httpsConnection = (HttpsURLConnection)url.openConnection();
         this.httpsConnection.setReadTimeout(20000);
         // The default hostname check is replaced: a host is accepted only when
         // CertificateVerifier.isTrusted returns true for the loaded certificate and the session.
         this.httpsConnection.setHostnameVerifier((s, sslSession) ->
                 StreamConnection.verifyHostname(certificate, s, sslSession));
         this.httpsConnection.connect();
         this.inputStream = new DataInputStream(this.httpsConnection.getInputStream());
      } catch (Throwable error) {
          throw rethrowUnchecked(error);
      }

   }

   private static boolean verifyHostname(Certificate certificate, String host, SSLSession session) {
      return CertificateVerifier.isTrusted(certificate, session, host);
   }

   void connect() throws MalformedURLException {
      if (this.useHttps) {
         this.openHttpsConnection();
      } else {
         this.openHttpConnection();
      }

   }

   /**
    * Which connection is closed depends on useHttps. If nothing is open, nothing happens. Nulling
    * the stream is what makes MJPGDecoder.startDecoding reconnect.
    */
   void disconnect() throws IOException {
      if (this.useHttps && this.httpsConnection != null) {
         if (this.inputStream != null) {
            this.inputStream.close();
         }
         this.httpsConnection.disconnect();
         this.inputStream = null;
         this.httpsConnection = null;
      } else if (this.httpConnection != null) {
         if (this.inputStream != null) {
            this.inputStream.close();
         }
         this.httpConnection.disconnect();
         this.inputStream = null;
         this.httpConnection = null;
      }

   }

   DataInputStream getInputStream() {
      return this.inputStream;
   }

   // Rethrows any throwable, checked or not, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast is unchecked, and type erasure removes it at runtime, so the original throwable
      // is thrown as is. Callers let T infer as RuntimeException, so they need no throws clause.
      throw (T) thrown;
   }
}
