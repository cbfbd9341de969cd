package webstub;

/**
 * Stand-in setting for the app's web servers (the *.example hosts, which can't be had): when the
 * system property {@value #BASE_PROPERTY} holds a base such as "http://127.0.0.1:PORT/", every
 * "https://HOST.example/PATH" URL is sent to BASE/HOST.example/PATH instead. LoopbackWebServer.start
 * sets it; the first URL of those hosts starts it when nothing has (it runs beside the program).
 */
public final class WebHosts {

    public static final String BASE_PROPERTY = "naviking.web.base";

    private WebHosts() {}

    public static String resolve(String url) {
        if (url == null) return url;
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        String rest = url.substring(scheme + 3);
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        int colon = host.indexOf(':');
        String hostName = colon < 0 ? host : host.substring(0, colon);
        if (!hostName.endsWith(".example")) return url;
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.isEmpty()) base = LoopbackWebServer.start().baseUrl();
        return (base.endsWith("/") ? base : base + "/") + hostName + (slash < 0 ? "/" : rest.substring(slash));
    }
}
