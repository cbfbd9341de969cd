/*
 * Carries one API call's id, token, URL and parameters, plus retry, cancellation and timeout flags
 * that callers read and set directly.
 */
package app.net;

import com.tortafen.model.PassCodeResultV2;

import java.util.ArrayList;

public class ApiRequest {
    public enum HttpMethod {
        POST,
        GET,
        PUT,
        DELETE,
        PATCH,
        FORM_DATA
    }
    String id;
    String token;
    String fullUrl;
    String baseUrl;
    public boolean retryEnabled = false;
    public boolean cancelled = false;
    /**
     * Twenty seconds, given in milliseconds.
     */
    public long timeoutMs = 20_000L;
    public PassCodeResultV2 passCodeResult = null;
    ArrayList params = new ArrayList();
    /**
     * history and formDataList refer to one list object, so an item added through either name
     * shows up under both.
     */
    public ArrayList history = new ArrayList();
    /** The parts of a FORM_DATA request: the list that ApiClient.postFromData sends (history). */
    public ArrayList formDataList = history;
    public ApiRequest ( String id, String baseUrl )
    {
        this.id = id;
        // fullUrl is fixed here from the resolved base and the id; later changes to baseUrl or id
        // don't rebuild it.
        this.fullUrl = webstub.WebHosts.resolve(baseUrl) + id;
        this.baseUrl = baseUrl;
    }

    public String getId() {
        return this.id;
    }

    public ArrayList getParams() {
        return this.params;
    }

    public String getToken() {
        return this.token;
    }

    public String getFullUrl() {
        return this.fullUrl;
    }

    public void setParams(ArrayList params) {
        // Copies into the existing list, so a reference obtained earlier from getParams sees the
        // new contents.
        this.params.clear();
        this.params.addAll( params );
    }

    public void setToken(String token) {
        this.token = token;
    }
}
