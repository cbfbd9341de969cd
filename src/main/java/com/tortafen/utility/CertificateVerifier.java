/*
 * Decides whether a TLS session's server is trusted against a certificate the caller passes in.
 * isTrusted first accepts the session when the given certificate's public key verifies the
 * signature of some other certificate in the peer chain. Failing that, it accepts a host with a
 * listed suffix only when the platform's default trust managers accept the chain and the default
 * hostname verifier accepts the host. Each check catches its own security exceptions and returns
 * false instead of throwing. loadCertificate reads such a certificate from the app's assets.
 */
package com.tortafen.utility;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class CertificateVerifier {

    /**
     * Matched with String.endsWith, so the leading dot makes "a.gov.tw" match, while "gov.tw"
     * alone or "xgov.tw" does not.
     */
    private static final String[] HOST_SUFFIXES = new String[] {".gov.taipei", ".gov.tw"};

    /**
     * check if trusted by either certificate or hostname
     */
    static boolean isTrusted(Certificate certificate, SSLSession session, String host) {
        // The signature check runs first and needs no host, so a pass here returns true whatever
        // the host is.
        if (verifyPeerChain(certificate, session)) {
            return true;
        }

        // Short-circuits, so the platform check runs only for hosts with a listed suffix. host
        // must be non-null, since endsWith is called on it.
        if (endsWithTrustedSuffix(host) && isTrustedByPlatform(session, host)) {
            return true;
        }

        return false;
    }

    /**
     * check the peer chain and host name with the platform's default trust store
     */
    private static boolean isTrustedByPlatform(SSLSession session, String host) {
        try {
            Certificate[] peerCertificates = session.getPeerCertificates();
            // An absent or empty chain cannot be checked, so it counts as untrusted.
            if (peerCertificates == null || peerCertificates.length == 0) {
                return false;
            }
            X509Certificate[] chain = new X509Certificate[peerCertificates.length];
            for (int i = 0; i < peerCertificates.length; i++) {
                // checkServerTrusted takes an X509Certificate array, so one certificate of another
                // type rejects the whole chain.
                if (!(peerCertificates[i] instanceof X509Certificate)) {
                    return false;
                }
                chain[i] = (X509Certificate) peerCertificates[i];
            }

            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted roots.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, "RSA");
                    // Only the first X509TrustManager is consulted. checkServerTrusted rejects a
                    // chain by throwing a CertificateException, which the GeneralSecurityException
                    // catch handles. The hostname check therefore runs only after the chain
                    // passes, with the authentication type given as "RSA".
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                }
            }
        } catch (SSLPeerUnverifiedException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Reached after any caught exception, or when the factory returns no X509TrustManager.
        return false;
    }

    /**
     * check if any peer certificate is signed by the given certificate
     */
    private static boolean verifyPeerChain(Certificate certificate, SSLSession session) {
        try {
            Certificate[] peerCertificates = session.getPeerCertificates();
            // getPeerCertificates throws SSLPeerUnverifiedException when the peer was not
            // verified, and the outer catch turns that into false.
            if (peerCertificates == null) {
                return false;
            }

            // Returns on the first peer other than the given certificate itself whose signature
            // verifies with the given key, at any position in the chain. Each failure is caught
            // per certificate so the loop goes on.
            for (Certificate peer : peerCertificates) {
                // Skipping the given certificate keeps a self-signed copy of it in the chain from
                // verifying against its own key. The given certificate has to have signed some
                // other member of the chain.
                if (peer.equals(certificate)) {
                    continue;
                }
                try {
                    peer.verify(certificate.getPublicKey());
                    return true;
                } catch (CertificateException
                        | NoSuchAlgorithmException
                        | InvalidKeyException
                        | NoSuchProviderException
                        | SignatureException ignored) {
                    ignored.printStackTrace();
                } catch (Exception ignored){
                    ignored.printStackTrace();
                }
            }
        } catch (SSLPeerUnverifiedException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * allow for specific hosts to be checked against the platform's trust store
     */
    private static boolean endsWithTrustedSuffix(String host) {
        for (String hostSuffix : HOST_SUFFIXES) {
            if (host.endsWith(hostSuffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An instance method, unlike the checks above. The try-with-resources closes the asset stream
     * even when parsing throws. A missing asset gives IOException, and content that is not a
     * parseable X.509 certificate gives CertificateException.
     */
    Certificate loadCertificate(Context context, String filePath) throws IOException, CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        try (InputStream inputStream = new BufferedInputStream(context.getAssets().open(filePath))) {
            return certificateFactory.generateCertificate(inputStream);
        }
    }
}
