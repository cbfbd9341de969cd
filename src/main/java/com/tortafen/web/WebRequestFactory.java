/*
 * Builds ApiRequest objects through one shared instance. Both builders set the action name, base
 * URL, timeout and cancel flag, copy the token from the optional WebPostImpl, and attach the pass
 * code result unless that service declines it; createFormRequest also adds the given form data. A
 * static list holds one endpoint name, and a nested holder returns a fixed service name.
 */
package com.tortafen.web;

import com.tortafen.model.PassCodeResultV2;
import com.tortafen.model.network.WebPostImpl;
import com.tortafen.model.tts.PrivilegeApiName;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.net.ApiRequest;

public final class WebRequestFactory {
    public static final int MAX_SIZE = 8;
    public static final WebRequestFactory INSTANCE = new WebRequestFactory();
    /**
     * Filled once by the static initializer with a single endpoint name; Kotlin listOf gives a
     * read-only list, and getApiNames hands out this same instance.
     */
    private static final List apiNames;

    private WebRequestFactory() {
    }

    /**
     * passCodeResult, requestActionName and baseUrl must be non-null or Intrinsics throws;
     * WebApiService may be null, in which case no token is set and the pass code is attached.
     */
    public final ApiRequest createRequest(PassCodeResultV2 passCodeResult, WebPostImpl WebApiService,
                                          String requestActionName, String baseUrl,
                                          long timeoutMs,
                                          boolean canceled) {
        Intrinsics.checkNotNullParameter(passCodeResult, "passCodeResult");
        Intrinsics.checkNotNullParameter(requestActionName, "requestActionName");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        ApiRequest request = new ApiRequest(requestActionName, baseUrl);

        if (WebApiService != null) {
            request.setToken(WebApiService.getJSONResult());
        }

        // The pass code is left off only when a service is given and its shouldAppendPassCode
        // returns false; without a service it is always attached.
        if (WebApiService != null &&
                !WebApiService.shouldAppendPassCode()) {
            //do not add privilege
        } else {
            request.passCodeResult = passCodeResult;
        }
        request.timeoutMs = timeoutMs;
        request.cancelled = canceled;

        return request;
    }

    /**
     * Builds the same request as createRequest, then appends every element of formDataList after
     * whatever the new request's own list already holds; formDataList must be non-null.
     */
    public final ApiRequest createFormRequest(PassCodeResultV2 passCodeResult,
                                              WebPostImpl WebApiService,
                                              String requestActionName, String baseUrl,
                                              long timeoutMs,
                                              boolean canceled,
                                              List formDataList) {
        Intrinsics.checkNotNullParameter(passCodeResult, "passCodeResult");
        Intrinsics.checkNotNullParameter(requestActionName, "requestActionName");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(formDataList, "formDataList");
        ApiRequest request = new ApiRequest(requestActionName, baseUrl);

        if (WebApiService != null) {
            request.setToken(WebApiService.getJSONResult());
        }

        if (WebApiService != null &&
                !WebApiService.shouldAppendPassCode()) {
            //do not add privilege
        } else {
            request.passCodeResult = passCodeResult;
        }
        request.timeoutMs = timeoutMs;
        request.cancelled = canceled;
        request.formDataList.addAll(formDataList);

        return request;
    }

    public final List getApiNames() {
        return apiNames;
    }

    static {
        apiNames = CollectionsKt.listOf(NaviKingApi.NaviLogApi.endpoint);
    }

    /**
     * Singleton whose getApiName returns one fixed service name string.
     */
    public static final class ServiceNameHolder {
        public static final ServiceNameHolder INSTANCE = new ServiceNameHolder();
        private static final String apiName = "AnXinya";

        private ServiceNameHolder() {
        }

        public final String getApiName() {
            return apiName;
        }
    }
}
