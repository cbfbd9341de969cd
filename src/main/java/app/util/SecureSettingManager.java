/*
 * Keeps login tokens, a pass code, an encrypted data blob with its IV, and several timestamps in
 * one SharedPreferences store owned by a process-wide instance. The store is built on first
 * access. It is EncryptedSharedPreferences under a Keystore master key when the AppSettings flag
 * is on and isEncryptionSupported returns false; otherwise it is a plain private file. A failed
 * encrypted setup is reported to Crashlytics and turns that flag off. Token reads fall back to
 * AppSettings.MemberStore when the store has none or throws SecurityException.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tortafen.model.PassCodeResultV2;
import com.tortafen.utility.device.DeviceChecker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.LazyKt;
import app.text.DeviceInfo2;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

// 以單例管理加密的 SharedPreferences
public final class SecureSettingManager {
    /**
     * Null until the first getInstance(ctx). setInstance can replace it.
     */
    private static SecureSettingManager instance;

    public static final Companion Companion;
    public static final int MAX_RETRIES = 8;
    private final Context appContext;
    /**
     * Resolves to the SharedPreferences chosen on first getValue(), and that same object is reused
     * afterwards.
     */
    private final Lazy securePreferences;
    private final KeyGenParameterSpec keySpec;

    public static final class Companion {
        /**
         * The context from the first call is kept for good, and later ctx arguments are ignored
         * once an instance exists.
         */
        public final SecureSettingManager getInstance(Context ctx) {
            if (SecureSettingManager.getInstance() == null) {
                SecureSettingManager.setInstance(new SecureSettingManager(ctx, null));
            }
            return SecureSettingManager.getInstance();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The first call here triggers the lazy build of the store, including any Keystore work.
     */
    private final SharedPreferences getPreferences() {
        Object value = this.securePreferences.getValue();
        return (SharedPreferences) value;
    }

    /**
     * Returns true for dedicated devices. Otherwise it returns true when both 460 checks hold or
     * isVersion790 holds. Failing those, it returns matchesVersion490 if isVersion490, else false.
     * Example: not dedicated, 460 and 790 checks fail, isVersion490 true, matchesVersion490 false,
     * so the result is false.
     */
    private final boolean isEncryptionSupported(Context context) {
        if (!DeviceChecker.isDedicatedDevice(context)) {
            DeviceChecker checker = DeviceChecker.INSTANCE;
            if (!checker.getProfile().matchesVersion460() || !checker.isVersion460(context)) {
                if (!checker.isVersion790(context)) {
                    if (!checker.isVersion490(context)) {
                        return false;
                    } else {
                        return checker.getProfile().matchesVersion490();
                    }
                }
            }
        }

        return true;
    }

    /**
     * Tags the report with the app version joined to the device model and with the exception text,
     * then records the exception itself.
     */
    private final void reportToCrashlytics(Exception e) {
        String versionInfo = DeviceInfo2.AppVersionInfo.getVersionName(this.appContext);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        String deviceInfo = versionInfo + "-" + Build.MODEL;
        CustomKeysAndValues.Builder builder = new CustomKeysAndValues.Builder();
        String message = e.getMessage();
        // getMessage() may be null, so a fixed text keeps the custom key filled.
        if (message == null) {
            message = "googleSecurePreferences Exception";
        }

        crashlytics.setCustomKeys(builder.putString("not_support_encrypted_shared_preferences", deviceInfo).putString("types", message).build());
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * Wipes every entry synchronously. A failure is only printed, and the reset below still runs.
     */
    public final void clearPreferences(Context ctx) {
        try {
            (getPreferences())
                    .edit()
                    .clear()
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppSettings.MemberStore.setAccountLastUpdated(ctx, "");
    }

    /**
     * Putting null removes the token entry, and the token time becomes 0. The IV and the
     * saveEncryptedData timestamp stay. Returns whether the commit succeeded.
     */
    public final boolean clearSavedToken() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("cHJlZ1kVuZ2l3uZUxpY2Vuc24VUb2tlbg", null);
        editor.putLong("UFJl9FTkJTkVTElDRU5TV9WFJUlfVElNRVUNPTkQ", 0L);
        return editor.commit();
    }

    @NotNull
    public final String getAccessToken() {
        // Goes through getPassCodeResult2, so the value can come from MemberStore when the secure
        // store has no tokens.
        String accessToken = getPassCodeResult2(this.appContext).accessToken;
        return accessToken;
    }

    public final long getLastUpdateTime(Context context) {
        var lastUpdateTime = (getPreferences()).getLong("E60370931B05AAC38D0840DD6BCD8EBA", 0L);
        // 0 means no time was saved here, so the legacy value is tried instead.
        if (lastUpdateTime == 0L) {
            // 讀取舊機制暫存的更新時間
            Number legacyTime = AppUtils.parseLongOrZero(AppSettings.MemberStore.getDevpassLastUpdated(context));
            lastUpdateTime = legacyTime.longValue();
        }

        return lastUpdateTime;
    }

    @NotNull
    public final Context getContext() {
        return this.appContext;
    }

    /**
     * Reads the entry written by saveEncryptedData and removed by clearSavedToken, and returns
     * null when absent.
     */
    public final String getSavedToken() {
        return getPreferences().getString("cHJlZ1kVuZ2l3uZUxpY2Vuc24VUb2tlbg", null);
    }

    public final long getSavedTokenTime() {
        return getPreferences().getLong("UFJl9FTkJTkVTElDRU5TV9WFJUlfVElNRVUNPTkQ", 0L);
    }

    public final String getSavedIv() {
        return getPreferences().getString(
                "FJUlfVElNRVUNPTkQUFJl9FTkJTkVTElDRU5TV9W",
                null
        );
    }

    /**
     * The time saveEncryptedData last ran, or 0 if never.
     */
    public final long getSavedTimestamp() {
        return getPreferences().getLong(
                "UFJl9FTkJTkVTElDRU5TV9WFJUlfVElNRVUNPTkQQwEr",
                0L
        );
    }

    /**
     * Reads the access token, refresh token and pass code written by savePassCodeResultAt.
     */
    @NotNull
    public final PassCodeResultV2 getPassCodeResult2(@NotNull Context ctx) {
        String accessToken;
        String refreshToken;
        String code;
        String devPass;
        try {
            accessToken = getPreferences().getString("a3c66c53311ef3846d0b9d712e33f2ca", null);
            refreshToken = getPreferences().getString("65f9c2d174ff38ead38339d7dec2389c", null);
            code = getPreferences().getString("a3c66c53311ef3846d0b9d712e33f2caq", null);
            // A null or empty code is replaced by the pass from MemberStore.
            boolean codeMissing = code == null || code.length() == 0;
            if (codeMissing) {
                code = AppSettings.MemberStore.getPass(this.appContext);
            }

            // If either token is missing, all three values come from MemberStore, with devPass in
            // the first slot in place of the access token.
            if (accessToken == null || refreshToken == null) {
                devPass = AppSettings.MemberStore.getDevPass(ctx);
                refreshToken = AppSettings.MemberStore.getRefreshToken(ctx);
                code = AppSettings.MemberStore.getPass(this.appContext);
                return new PassCodeResultV2(devPass, refreshToken, code);
            } else {
                return new PassCodeResultV2(accessToken, refreshToken, code);
            }
        } catch (SecurityException e) {
            // A SecurityException while reading takes the same MemberStore path.
            e.printStackTrace();
            devPass = AppSettings.MemberStore.getDevPass(ctx);
            refreshToken = AppSettings.MemberStore.getRefreshToken(ctx);
            code = AppSettings.MemberStore.getPass(this.appContext);
            return new PassCodeResultV2(devPass, refreshToken, code);
        }
    }

    /**
     * True only when the resolved access token is non-empty.
     */
    public final boolean hasAccessToken() {
        return this.getAccessToken().length() > 0;
    }

    /**
     * Ignores null or unsuccessful results. Passing 0 makes savePassCodeResultAt stamp the current
     * time.
     */
    public final void savePassCodeResult(@NotNull Context ctx, @Nullable PassCodeResultV2 result) {
        if (result == null) {
            return;
        }

        if (!result.isSuccess()) {
            return;
        }
        this.savePassCodeResultAt(ctx, result, 0L);
    }

    public final void savePassCodeResultAt(
            @NotNull Context ctx,
            @Nullable PassCodeResultV2 result,
            long timeMillis
    ) {
        if (result == null) {
            return;
        }

        if (!result.isSuccess()) {
            return;
        }

        long ts = System.currentTimeMillis();
        // Any timeMillis of 0 or below is replaced by now. For example, 1000 is kept and -5
        // becomes System.currentTimeMillis().
        if (timeMillis > 0) {
            ts = timeMillis;
        }

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("a3c66c53311ef3846d0b9d712e33f2ca", result.accessToken);
        editor.putString("65f9c2d174ff38ead38339d7dec2389c", result.getRefreshToken());
        editor.putString("a3c66c53311ef3846d0b9d712e33f2caq", result.code);
        // This is the timestamp getLastUpdateTime reads.
        editor.putLong("E60370931B05AAC38D0840DD6BCD8EBA", ts);
        // commit writes synchronously, so the values can be read back as soon as this returns.
        editor.commit();
    }

    // 儲存加密後的資料與 IV 到 SharedPreferences
    public final void saveEncryptedData(
            @NotNull String data,
            long time,
            @NotNull String iv
    ) {
        // apply writes asynchronously, unlike the commit calls elsewhere in this class. The fourth
        // entry records when this save happened.
        var editor = getPreferences().edit();
        editor.putString("cHJlZ1kVuZ2l3uZUxpY2Vuc24VUb2tlbg", data);
        editor.putLong("UFJl9FTkJTkVTElDRU5TV9WFJUlfVElNRVUNPTkQ", time);
        editor.putString("FJUlfVElNRVUNPTkQUFJl9FTkJTkVTElDRU5TV9W", iv);
        editor.putLong("UFJl9FTkJTkVTElDRU5TV9WFJUlfVElNRVUNPTkQQwEr", System.currentTimeMillis());
        editor.apply();
    }

    /** The instance, built from ctx on the first call (Kotlin callers' form of Companion.getInstance). */
    public static final SecureSettingManager getInstance(Context ctx) {
        return Companion.getInstance(ctx);
    }

    public static final SecureSettingManager getInstance() {
        return SecureSettingManager.instance;
    }

    public static final void setInstance(SecureSettingManager newInstance) {
        instance = newInstance;
    }

    /**
     * This and the next two static bridges give the lazy initializer access to private members.
     */
    public static final boolean checkEncryptionSupported(SecureSettingManager manager, Context context) {
        return manager.isEncryptionSupported(context);
    }

    public static final void onEncryptionException(SecureSettingManager manager, Exception e) {
        manager.reportToCrashlytics(e);
    }

    public static final KeyGenParameterSpec getKeySpec(SecureSettingManager manager) {
        return manager.keySpec;
    }

    /**
     * Keeps the context as given and defers building the store until getPreferences() is first
     * called.
     */
    private SecureSettingManager(Context context) {
        this.appContext = context;

        this.keySpec = MasterKeys.AES256_GCM_SPEC;

        // 延遲建立：可用時使用加密的 SharedPreferences，否則退回一般 SharedPreferences
        this.securePreferences = LazyKt.lazy(new Function0<SharedPreferences>() {
            @Override
            public SharedPreferences invoke() {
                // Encrypted storage is tried only when AppSettings allows it and
                // isEncryptionSupported returns false.
                if (AppSettings.isEncryptedPrefsSupported(SecureSettingManager.this.getContext())
                        && !checkEncryptionSupported(SecureSettingManager.this, SecureSettingManager.this.getContext())) {
                    try {
                        // Loads or creates the AES-256-GCM master key in the Android Keystore and
                        // returns its alias.
                        String masterKeyAlias = MasterKeys.getOrCreate(getKeySpec(SecureSettingManager.this));
                        return EncryptedSharedPreferences.create(
                                "a3c66c53311ef3846d0b9d712e33f2ca2",
                                masterKeyAlias,
                                SecureSettingManager.this.getContext(),
                                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onEncryptionException(SecureSettingManager.this, e);
                        var logContext = SecureSettingManager.this.getContext();
                        var msg = "[googleSecurePreferences Exception]" + e.getMessage();
                        DebugLog.logDebug(logContext, msg);
                        // Turning the flag off makes later builds skip the encrypted attempt.
                        AppSettings.setEncryptedPrefsSupported(SecureSettingManager.this.getContext(), false);
                        return SecureSettingManager.this.getContext().getSharedPreferences(
                                "a3c66c53311ef3846d0b9d712e33f2ca1.xml",
                                Context.MODE_PRIVATE
                        );
                    }
                }

                // Reached whenever the condition above is false. It uses the same plain private
                // file as the exception path.
                var fallbackContext = SecureSettingManager.this.getContext();
                DebugLog.logDebug(fallbackContext, "[isNotSupportEncrypted]");
                return SecureSettingManager.this.getContext().getSharedPreferences(
                        "a3c66c53311ef3846d0b9d712e33f2ca1.xml",
                        Context.MODE_PRIVATE
                );
            }
        });
    }

    /**
     * Entry point used by Companion, which passes a null marker.
     */
    public SecureSettingManager(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    static {
        // Set once at class load, so Companion is ready before any getInstance call.
        Companion = new Companion(null);
    }
}
