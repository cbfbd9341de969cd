/*
 * Builds version-check requests against a fixed base URL, encodes them with RequestEncoder, and
 * parses the encoded result into update or version-record models.
 */
package app.mg.client;

import com.tortafen.model.versionupdate.ClientUpdateByVerParse;
import com.tortafen.model.versionupdate.VersionRecordParse;

import app.net.ApiRequest;

public final class VersionApi {

    private VersionApi() {}

    /**
     * Singleton; the static fetchClientUpdate reaches the base URL through this instance.
     */
    public static final VersionApi instance = new VersionApi();

    private final String getBaseUrl() {
        return "https://versions.example/api/";
    }

    public static final ClientUpdateByVerParse fetchClientUpdate(
            String currentVersion
    ) {
        // The version is appended without escaping; for "1.2" the path becomes
        // "ApkVersion/0?version=1.2".
        ApiRequest request = new ApiRequest(
                "ApkVersion/0?version=" + currentVersion,
                instance.getBaseUrl()
        );

        return new ClientUpdateByVerParse(
                RequestEncoder.instance.encode(request)
        );
    }

    public final VersionRecordParse fetchVersionRecords(
            String currentVersion
    ) {
        // For "1.2" this gives "apkversion/1.2/records", with the version as a path segment rather
        // than a query value.
        String path = "apkversion/" + currentVersion + "/records";

        ApiRequest request = new ApiRequest(path, getBaseUrl());

        return new VersionRecordParse(
                RequestEncoder.instance.encode(request)
        );
    }
}
