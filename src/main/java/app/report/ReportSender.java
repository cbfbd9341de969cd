/*
 * Builds and posts a multipart form report, returning whether the server accepted it. sendReport
 * empties the shared attachments list, adds one text part per model object by running that object
 * through its Key and Value selector singletons in addFormPart, then appends one file part per
 * existing path in fileList. The filled list goes to FormDataPost and to TokenFetcher.execute, and
 * the reply is mapped to a boolean. Each call clears and refills the same list, so calls on one
 * instance replace each other's parts.
 */
package app.report;

import android.content.Context;

import app.mg.client.ApiClient;
import app.net.ApiRequest;
import app.net.KeyValueFlag;
import app.util.MapPathManager;

import com.tortafen.model.Account;
import com.tortafen.model.AndroidVersion;
import com.tortafen.model.AppName;
import com.tortafen.model.AppVersion;
import com.tortafen.model.CId;
import com.tortafen.model.DensityDpi;
import com.tortafen.model.DeviceModel;
import com.tortafen.model.Email;
import com.tortafen.model.EngineVersion;
import com.tortafen.model.FId;
import com.tortafen.model.GoogleApp;
import com.tortafen.model.GoogleSpeechRecognizerErrorCode;
import com.tortafen.model.GoogleTtsService;
import com.tortafen.model.IsRecognitionAvailable;
import com.tortafen.model.IsUseCarGps;
import com.tortafen.model.MapPath;
import com.tortafen.model.MapVersion;
import com.tortafen.model.Name;
import com.tortafen.model.Note;
import com.tortafen.model.PackageName;
import com.tortafen.model.ReportContent;
import com.tortafen.model.ReportType;
import com.tortafen.model.ScreenResolution;
import com.tortafen.model.SmallestScreenWidth;
import com.tortafen.model.SubscriptionProductName;
import com.tortafen.model.json.FormDataPost;
import com.tortafen.web.AccessTokenManager;
import com.tortafen.web.WebApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ReportSender {
    /**
     * Ordered list of KeyValueFlag parts sent with the next report: text parts carry flag false,
     * file parts carry flag true. It keeps the last report's parts until clearParts or the next
     * sendReport runs.
     */
    private final ArrayList attachments = new ArrayList();

    /**
     * Applies both selectors to the same object and casts each result to String, so a selector
     * returning another type fails here. Example: appName with AppNameKey and AppNameValue appends
     * the part (appName.getKey(), appName.getValue(), false).
     */
    private final void addFormPart(Object p, Function1 keySelector, Function1 valueSelector) {
        String key = (String) keySelector.invoke(p);
        String value = (String) valueSelector.invoke(p);
        KeyValueFlag part = new KeyValueFlag(key, value, false);
        attachments.add(part);
    }

    /**
     * Empties the shared part list; sendReport calls this first so parts from an earlier report
     * are not sent again.
     */
    public final void clearParts() {
        attachments.clear();
    }

    public final ArrayList getGpsLogPaths(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ArrayList list = MapPathManager.getDebugLogFiles(context);
        // Throws if the manager returns null, so callers always receive a list, possibly empty.
        Intrinsics.checkNotNullExpressionValue(list, "getGpsLogPath(context)");
        return list;
    }

    /**
     * Returns true when the reply is empty or null, or when its output code is 1; returns false
     * for any other code or any exception while posting. Every argument is checked for null first,
     * so a null argument throws before anything is cleared or sent.
     */
    public final boolean sendReport(Context context, AppName appName, Email email, Name name, Account account, ReportType reportType, ReportContent reportContent, AppVersion appVersion, MapVersion mapVersion, MapPath mapPath, ScreenResolution screenResolution, EngineVersion engineVersion, SubscriptionProductName subscriptionProductName, PackageName packageName, DeviceModel deviceModel, AndroidVersion androidVersion, SmallestScreenWidth smallestScreenWidth, DensityDpi densityDpi, CId cId, FId fId, IsRecognitionAvailable isRecognitionAvailable, GoogleApp googleApp, GoogleTtsService googleTtsService, IsUseCarGps isUseCarGps, GoogleSpeechRecognizerErrorCode googleSpeechRecognizerErrorCode, Note note, ArrayList fileList) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(reportType, "reportType");
        Intrinsics.checkNotNullParameter(reportContent, "reportContent");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter(mapVersion, "mapVersion");
        Intrinsics.checkNotNullParameter(mapPath, "mapPath");
        Intrinsics.checkNotNullParameter(screenResolution, "screenResolution");
        Intrinsics.checkNotNullParameter(engineVersion, "engineVersion");
        Intrinsics.checkNotNullParameter(subscriptionProductName, "subscriptionProductName");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(deviceModel, "deviceModel");
        Intrinsics.checkNotNullParameter(androidVersion, "androidVersion");
        Intrinsics.checkNotNullParameter(smallestScreenWidth, "smallestScreenWidth");
        Intrinsics.checkNotNullParameter(densityDpi, "densityDpi");
        Intrinsics.checkNotNullParameter(cId, "cId");
        Intrinsics.checkNotNullParameter(fId, "fId");
        Intrinsics.checkNotNullParameter(isRecognitionAvailable, "isRecognitionAvailable");
        Intrinsics.checkNotNullParameter(googleApp, "googleApp");
        Intrinsics.checkNotNullParameter(googleTtsService, "googleTtsService");
        Intrinsics.checkNotNullParameter(isUseCarGps, "isUseCarGps");
        Intrinsics.checkNotNullParameter(googleSpeechRecognizerErrorCode, "googleSpeechRecognizerErrorCode");
        Intrinsics.checkNotNullParameter(note, "note");
        Intrinsics.checkNotNullParameter(fileList, "fileList");

        // Clearing must come before the adds, otherwise the parts of the previous report would be
        // posted again with this one.
        clearParts();
        // Parts are posted in the order of these calls; note goes in before
        // googleSpeechRecognizerErrorCode, unlike the parameter order.
        addFormPart(appName, AppNameKey.INSTANCE, AppNameValue.INSTANCE);
        addFormPart(email, EmailKey.INSTANCE, EmailValue.INSTANCE);
        addFormPart(name, NameKey.INSTANCE, NameValue.INSTANCE);
        addFormPart(account, AccountKey.INSTANCE, AccountValue.INSTANCE);
        addFormPart(reportType, ReportTypeKey.INSTANCE, ReportTypeValue.INSTANCE);
        addFormPart(reportContent, ReportContentKey.INSTANCE, ReportContentValue.INSTANCE);
        addFormPart(appVersion, AppVersionKey.INSTANCE, AppVersionValue.INSTANCE);
        addFormPart(mapVersion, MapVersionKey.INSTANCE, MapVersionValue.INSTANCE);
        addFormPart(mapPath, MapPathKey.INSTANCE, MapPathValue.INSTANCE);
        addFormPart(screenResolution, ScreenResolutionKey.INSTANCE, ScreenResolutionValue.INSTANCE);
        addFormPart(engineVersion, EngineVersionKey.INSTANCE, EngineVersionValue.INSTANCE);
        addFormPart(subscriptionProductName, SubscriptionProductNameKey.INSTANCE, SubscriptionProductNameValue.INSTANCE);
        addFormPart(packageName, PackageNameKey.INSTANCE, PackageNameValue.INSTANCE);
        addFormPart(deviceModel, DeviceModelKey.INSTANCE, DeviceModelValue.INSTANCE);
        addFormPart(androidVersion, AndroidVersionKey.INSTANCE, AndroidVersionValue.INSTANCE);
        addFormPart(smallestScreenWidth, SmallestScreenWidthKey.INSTANCE, SmallestScreenWidthValue.INSTANCE);
        addFormPart(densityDpi, DensityDpiKey.INSTANCE, DensityDpiValue.INSTANCE);
        addFormPart(cId, CIdKey.INSTANCE, CIdValue.INSTANCE);
        addFormPart(fId, FIdKey.INSTANCE, FIdValue.INSTANCE);
        addFormPart(isRecognitionAvailable, IsRecognitionAvailableKey.INSTANCE, IsRecognitionAvailableValue.INSTANCE);
        addFormPart(googleApp, GoogleAppKey.INSTANCE, GoogleAppValue.INSTANCE);
        addFormPart(googleTtsService, GoogleTtsServiceKey.INSTANCE, GoogleTtsServiceValue.INSTANCE);
        addFormPart(isUseCarGps, IsUseCarGpsKey.INSTANCE, IsUseCarGpsValue.INSTANCE);
        addFormPart(note, NoteKey.INSTANCE, NoteValue.INSTANCE);
        addFormPart(googleSpeechRecognizerErrorCode, GoogleSpeechRecognizerErrorCodeKey.INSTANCE, GoogleSpeechRecognizerErrorCodeValue.INSTANCE);

        // Each entry is read as a file path string. A path that does not exist is skipped without
        // notice, and a path listed twice adds two parts. Example: "/logs/gps1.txt" yields the
        // part ("gps1.txt", "/logs/gps1.txt", true).
        Iterator iterator = fileList.iterator();
        while (iterator.hasNext()) {
            String fileItem = (String) iterator.next();
            File file = new File(fileItem);
            if (file.exists()) {
                String fileName = file.getName();
                Intrinsics.checkNotNullExpressionValue(fileName, "fileItem.name");
                String path = file.getPath();
                Intrinsics.checkNotNullExpressionValue(path, "fileItem.path");
                KeyValueFlag part = new KeyValueFlag(fileName, path, true);
                attachments.add(part);
            }
        }

        try {
            ArrayList parts = attachments;
            // The same list object backs the FormDataPost and is also passed to execute as the
            // attachment list.
            FormDataPost formDataJsonResource = new FormDataPost(parts);
            AccessTokenManager.TokenFetcher tokenFetcher = AccessTokenManager.TokenFetcher.INSTANCE;
            // Posts under the name "Report" with the FORM_DATA method, using ApiClient's base URL
            // and read timeout.
            String response = tokenFetcher.execute(context, new WebApi(), formDataJsonResource, "Report", ApiRequest.HttpMethod.FORM_DATA, attachments, ApiClient.baseUrl, ApiClient.readTimeout, false, null, null);
            // A null reply becomes empty so it takes the empty-reply success path below instead of
            // reaching the parser.
            if (response == null) {
                response = "";
            }
            // An empty response counts as success.
            if (response.length() == 0) {
                return true;
            }
            // Only output code 1 counts as success; any other parsed code returns false.
            return tokenFetcher.parseOutputCode(response) == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
