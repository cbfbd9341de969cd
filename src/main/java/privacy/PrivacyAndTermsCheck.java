package privacy;

/**
 * The server's answer to the privacy and terms check: whether the user must agree, to which
 * privacy version (and link), and likewise for the ad terms.
 */
public class PrivacyAndTermsCheck {

    private final boolean needAgree;
    private final String version;
    private final String link;
    private final boolean needAdAgree;
    private final String adTermsVersion;

    public PrivacyAndTermsCheck(boolean needAgree, String version, String link, boolean needAdAgree, String adTermsVersion) {
        this.needAgree = needAgree;
        this.version = version;
        this.link = link;
        this.needAdAgree = needAdAgree;
        this.adTermsVersion = adTermsVersion;
    }

    public String getVersion() {
        return version;
    }
}
