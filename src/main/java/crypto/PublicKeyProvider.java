package crypto;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;

/** The RSA public key, base64, that card numbers are encrypted with for a package. */
public final class PublicKeyProvider {

    private PublicKeyProvider() {}

    /**
     * packageCert is either the package's base64 X.509 certificate, whose public key is returned,
     * or already a base64 public key, returned as it is; null or empty gives "".
     */
    public static String getPublicKey(String packageName, String packageCert) {
        if (packageCert == null || packageCert.isEmpty()) return "";
        try {
            byte[] der = Base64.decode(packageCert, Base64.DEFAULT);
            java.security.cert.Certificate cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der));
            return Base64.encodeToString(cert.getPublicKey().getEncoded(), Base64.NO_WRAP);
        } catch (Exception notACertificate) {
            return packageCert;
        }
    }
}
