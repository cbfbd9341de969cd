/*
 * Works out account state from locally stored member data, and drives the login prompt and the
 * cloud sync of favorites, settings and home/office addresses. Account details come from a JSON
 * string in AppSettings.MemberStore parsed with Gson, while logged-in checks use the id of the
 * separate local user record. Sync entry points first check FeatureGate's not-handset test and
 * that id, then hand off to SettingsSync or FavoriteHelper. When the callback variants skip the
 * work, they still signal the caller through onSyncStart or onComplete. Pending-work checks
 * compare freshly built settings and home/office strings with the copies saved after the last
 * successful upload or restore.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tortafen.model.AccountData;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.LocalkingUserData;
import com.tortafen.model.LoginTypes;
import com.tortafen.model.json.SyncHomeAndOffice;
import com.tortafen.ui.info.BaseNaviActivity;
import com.tortafen.ui.login.BaseLoginActivity;
import com.tortafen.utility.web.SyncFavCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONArray;

import app.crypto.CryptoUtil;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.support.SettingsJson;
import app.address.RoutingParams;
import trip.TripManager;

/**
 * 帳號狀態判斷、登入提示與收藏/設定同步流程。
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class AccountSync {

    // 24 h × 60 min × 60 s × 1000 ms = 86,400,000 milliseconds, one day.
    public static int dayMillis = 86400000;
    public static final boolean debug = DebugLogFlags.debugEnabled;

    // With a user id and a device that passes the not-handset check, settings are uploaded with
    // isFirstUpload true and SettingsSync completes the observer on the main thread. Otherwise
    // onComplete is called synchronously on the caller's thread, so a caller waiting for
    // completion is released either way.
    public static void uploadSettingsIfAllowed(Context context, Observer<Void> observer) {
        if (hasUserId(context) && FeatureGate.INSTANCE.isNotHandset(context)) {
            SettingsSync.uploadSettingsRx(context, true, observer);
        } else {
            observer.onComplete();
        }
    }

    // Favorites sync with no callback; it silently does nothing when the gate or the user-id check
    // fails.
    public static void syncFavorites(Context context) {
        if (FeatureGate.INSTANCE.isNotHandset(context)) {
            if (hasUserId(context)) {
                FavoriteHelper.syncFavorites(context, false, null, false, false, false);
            }
        }
    }

    /** 已登入時，上傳變更過的設定與尚未上傳的住家/公司資料 */
    public static void autoSync(Context context) {
        if (FeatureGate.INSTANCE.isNotHandset(context)) {
            // Stricter than hasUserId alone: a stored id without a valid license skips both
            // uploads.
            boolean isLogin = hasUserId(context) && CryptoUtil.isLicenseValid(context);
            if (isLogin) {
                if (AccountSync.hasSettingsChanged(context)) {
                    // Every observer event is ignored, so a failed upload goes unreported.
                    // uploadSettingsRx saves the settings snapshot only on success, so
                    // hasSettingsChanged stays true and the next autoSync tries again.
                    SettingsSync.uploadSettingsRx(context, false, new Observer<Void>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }

                // Same retry pattern for home/office: uploadHomeAndOffice saves the last-uploaded
                // string only on success.
                if (hasPendingUpload(context)) {
                    SettingsSync.uploadHomeAndOffice(context, false);
                }
            }
        }
    }

    /** 符合條件時顯示登入提示對話框，並關閉「每次啟動詢問」 */
    public static boolean promptLoginIfNeeded(Context context, int flowType, boolean isFinish) {

        boolean canSync = canSyncNow(context);
        if (canSync) {
            // Clearing the every-start flag before the dialog shows means the prompt appears at
            // most once, whichever button is pressed, because canSyncNow requires that flag. The
            // return value tells the caller whether the dialog was shown.
            AppSettings.setRegisterEveryStart(context, false);
            showLoginDialog(context, flowType, isFinish);
        }
        return canSync;

    }

    /** 登出：刪除會員資料並清除本機帳號相關狀態 */
    public static void logout(Context context) {
        // Member data is erased first, then trip plans and plan-id flags are reset.
        AppSettings.MemberStore.eraseMemberData(context);
        clearLocalAccountData(context);
        AppSettings.TripPlanStore.setNeedUploadPlanId(context, "");
    }

    public static void clearLocalAccountData(Context context) {
        // Trips are deleted only on a device that is not a carrier device; the plan-id flags below
        // are reset in every case.
        if (FeatureGate.INSTANCE.isNotCarrierDevice(context)) {
            TripManager.PlanStore.deleteAllTrips(context);
        }
        AppSettings.TripPlanStore.setNeedUploadPlanId(context, "");

        AppSettings.TripPlanStore.setSuggestRedownloadPlanId(context, "");
        AppSettings.TripPlanStore.setRedownloadPlanId(context, "");
        AppSettings.TripPlanStore.setHasServerSuggestList(context, false);

    }

    // Returns null when the stored JSON is blank. Malformed JSON is not caught here, so Gson's
    // JsonSyntaxException reaches the caller and the getters built on this method.
    public static AccountData getAccountData(Context context) {

        String json = AppSettings.MemberStore.getAccount(context);

        if (!AppUtils.isValidText(json)) {
            return null;
        }

        return new Gson().fromJson(json, AccountData.class);
    }

    // Never returns null: blank JSON, a null parse result, a missing uid or malformed JSON all
    // give "". It reads the account JSON, whereas hasUserId reads the local user record.
    public static String getUserId(Context context) {

        String json = AppSettings.MemberStore.getAccount(context);

        if (!AppUtils.isValidText(json)) {
            return "";
        }

        try {
            AccountData data = new Gson().fromJson(json, AccountData.class);
            if (data != null && data.getUId() != null) {
                return data.getUId();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return "";

    }

    public static String getEmail(Context context) {

        AccountData accountData = getAccountData(context);

        if (accountData == null) {
            return "";
        }
        String email = accountData.getEmail();
        if (email == null) {
            return "";
        }

        return email;
    }

    // Type 1 returns the stored home location and 0 the office location; any other value, for
    // example 2, returns a new empty RoutingParams.
    public static RoutingParams getAddressByType(Context context, int addressType) {

        RoutingParams address = new RoutingParams();

        if (addressType == 1) {
            address = AppSettings.getHomeLocation(context);
        } else if (addressType == 0) {
            address = AppSettings.getOfficeLocation(context);
        }

        return address;

    }

    public static String getLocalUserId(Context context) {

        LocalkingUserData data = AppSettings.MemberStore.getLocalkingUser(context);
        // Ids that AppUtils.isValidText rejects come back as ""; the record itself is used without
        // a null check.
        if (AppUtils.isValidText(data.getId())) {
            return data.getId();
        } else {
            return "";
        }

    }


    // Same lookup and result as getLocalUserId.
    public static String getLocalUserIdOrEmpty(Context context) {
        LocalkingUserData data = AppSettings.MemberStore.getLocalkingUser(context);
        if (AppUtils.isValidText(data.getId())) {
            return data.getId();
        } else {
            return "";
        }
    }

    // Walks account → loginTypes → account and returns "" if any level is null.
    public static String getLoginAccount(Context context) {

        AccountData accountData = getAccountData(context);

        if (accountData == null) {
            return "";
        }

        LoginTypes loginTypes = accountData.loginTypes;

        if (loginTypes == null) {
            return "";
        }
        String account = loginTypes.account;
        if (account == null) {
            return "";
        }

        return account;
    }

    public static String getUserName(Context context) {

        AccountData accountData = getAccountData(context);

        if (accountData == null) {
            return "";
        }

        String name = accountData.getName();
        if (name == null) {
            return "";
        }
        return name;
    }

    public static LocalkingUserData getLocalUserData(Context context) {
        return AppSettings.MemberStore.getLocalkingUser(context);
    }

    public static boolean hasPassword(Context context) {
        String password = getLocalUserData(context).getPassword();
        // Null and empty passwords both count as having no password.
        return password != null && !password.isEmpty();
    }

    // Reads the business-user flag, which saveAccountData sets from the identity's
    // carbon-emissions value.
    public static boolean isSyncEnabled(Context context) {
        return AppSettings.BusinessUserStore.isBusinessUser(context);
    }

    public static boolean hasPendingUpload(Context context) {
        // True when the home/office string built now differs from the one saved after the last
        // successful upload or server restore.
        String uploaded = SyncHomeAndOffice.getlastUploadString(context);
        String currentUpload = SyncHomeAndOffice.getCurrentUploadString(context);
        return !uploaded.equals(currentUpload);
    }

    public static boolean isLoggedIn(Context context) {
        return hasUserId(context);
    }

    public static boolean hasUserId(Context context) {
        // "Logged in" means only that the local user record has an id AppUtils.isValidText
        // accepts; the license is not checked.
        LocalkingUserData data = AppSettings.MemberStore.getLocalkingUser(context);
        return AppUtils.isValidText(data.getId());
    }

    /** 目前設定 JSON 與上次儲存的不同，即判斷設定已變更 */
    public static boolean hasSettingsChanged(Context context) {

        // The saved copy is refreshed by uploadSettingsRx after a successful upload and by
        // restoreSettingsFromServer, so any local edit since then makes this true.
        String lastSettings = SettingsJson.getSavedSettings(context);
        String currentSettings = SettingsJson.buildSettingsJson(context);
        return !lastSettings.equals(currentSettings);

    }

    public static boolean canSyncNow(Context context) {

        // 顯示登入提示的條件：license 有效、尚未登入、每次啟動提示開啟、且未勾選不再提示。
        if (FeatureGate.INSTANCE.isNotHandset(context)) {
            // Returns false without looking further when the device fails the not-handset check or
            // the license is invalid.
            if (CryptoUtil.isLicenseValid(context)) {
                boolean isNotLogin = !hasUserId(context);
                boolean isEveryStart = AppSettings.isRegisterShownEveryStart(context);
                // isPreventTag holds the negation of the checkbox flag, so a checked box in the
                // login dialog blocks later prompts.
                boolean isPreventTag = !AppSettings.isRegisterCheckboxChecked(context);
                return isNotLogin && isEveryStart && isPreventTag ;
            }
        }
        return false;
    }

    public static void setNaviTab(Context context, int type) {
        // Type 11 opens info-home tab 1; every other type, including 12 from the login dialog,
        // opens tab 3. The context must be a BaseNaviActivity, or the cast throws
        // ClassCastException.
        boolean isFav = type == 11;
        if (isFav) {
            ((BaseNaviActivity) context).navigateToInfoHome(1);
        } else {
            ((BaseNaviActivity) context).navigateToInfoHome(3);
        }
    }

    //Function = 儲存member info, 要做的事情是1. 記錄最後update時間, 2. 儲存account
    public static void saveAccountData(Context context, AccountData accountData) {

        // A null account is ignored and stored data stays as it was.
        if (accountData == null) {
            return;
        }

        Gson gson = new Gson();
        String json = gson.toJson(accountData);
        // The same JSON is stored here as the account and again below as user info data, with the
        // update timestamp written in between.
        AppSettings.MemberStore.setAccount(context, json);
        AppSettings.MemberStore.setAccountLastUpdated(context, AppUtils.getTimestamp());

        // Without an identity, the business-user flag keeps its previous value.
        if (accountData.getIdentity() != null) {
            AppSettings.BusinessUserStore.setBusinessUser(context, accountData.getIdentity().getCarbonEmissions());
        }

        AppSettings.MemberStore.setUserInfoData(context, gson.toJson(accountData));

    }

    public static void showLoginDialog(final Context context, final int flowType, final boolean isFinish) {

        // The dialog cannot be cancelled, so one of its two buttons always decides. When isFinish
        // is true, both buttons finish the context, which then has to be an Activity.
        View dialogLayout = View.inflate(context, ResLayout.dialog_login_prompt, null);
        CheckBox checkBox = (CheckBox) dialogLayout.findViewById(ResId.cb_login_prompt);
        // 勾選狀態記錄為「不再詢問」
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Written on every toggle, so unchecking clears the stored "don't ask" choice
                // again before the dialog closes.
                AppSettings.setRegisterCheckboxChecked(context, isChecked);

            }
        });
        checkBox.setText(ResourceIds4.login_prompt_checkbox);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(ResourceIds4.login_prompt_title));
        builder.setMessage(context.getString(ResourceIds4.login_prompt_message));
        builder.setCancelable(false);
        builder.setView(dialogLayout);
        builder.setPositiveButton(context.getString(ResourceIds4.login_prompt_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent;
                int requestCode = 2;

                // Builds the login intent for the given flow type, with request code 2 handed to
                // the factory, and starts it with startActivity.
                intent = BaseLoginActivity.createLoginIntentWithType(context, flowType, requestCode);

                context.startActivity(intent);
                if (isFinish) {
                    ((Activity) context).finish();
                }
            }
        });

        builder.setNegativeButton(context.getString(ResourceIds4.login_prompt_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Only flow types 11 and 12 switch the navigation tab on cancel; setNaviTab shows
                // which tab each one maps to.
                if (flowType == 11 ||
                        flowType == 12) {
                    AccountSync.setNaviTab(context, flowType);
                }

                if (isFinish) {
                    ((Activity) context).finish();
                }
            }
        });

        builder.show();

    }

    public static void addFavorite(Context context, boolean isNeedSync, FavItemN3 favItem, FavoriteHelper favoriteHelper) {

        ArrayList<FavItemN3> favItemList = new ArrayList<>();
        favItemList.add(favItem);

        uploadFavorites(context, isNeedSync, favItemList, favoriteHelper, false);
    }

    // Merges the uuids of the given items into the locally stored pending-deletion list, caches
    // it, and optionally asks FavoriteHelper to sync the deletions. Without a user id nothing
    // happens.
    public static void uploadFavorites(Context context, boolean needSyncAgain, ArrayList<FavItemN3> favItems, FavoriteHelper favoriteHelper, boolean hasBackUp) {

        JSONArray dataArray;

        if (!hasUserId(context)) {
            return;
        }
        // 取得之前刪除中的狀態
        dataArray = FavoriteHelper.getLocalSyncData(context);

        // 傳入目前要刪除的收藏資料
        for (FavItemN3 favoriteItem : favItems) {
            // Null or empty uuids are skipped. A uuid already in the pending list is appended
            // again, since there is no duplicate check.
            if (favoriteItem.uuid != null && !favoriteItem.uuid.isEmpty()) {
                dataArray.put(favoriteItem.uuid);
            }
        }

        // Nothing is cached or synced when there was no earlier pending data and no item had a
        // usable uuid.
        if (dataArray.length() == 0) {
            return;
        }

        // 暫存待刪除的收藏 uuid
        AppSettings.MemberStore.setCacheDeleteFavJson(context, dataArray.toString());

        // The cache is written before this optional sync, so the pending list persists even when
        // needSyncAgain is false.
        if (needSyncAgain) {
            FavoriteHelper.syncDeleteFavorites(context, dataArray, hasBackUp);
        }

    }

    // 同步收藏；未登入時直接呼叫 callback
    public static void syncFavoritesWithCallback(Context context, SyncFavCallback syncFavCallback) {
        // When skipped, onSyncStart is called at once so the caller's flow continues without a
        // network sync.
        if (hasUserId(context) && FeatureGate.INSTANCE.isNotHandset(context)) {
            FavoriteHelper.getInstance(context);
            FavoriteHelper.syncFavorites(context, false, syncFavCallback, false, false, false);

        } else {
            syncFavCallback.onSyncStart();
        }
    }

    public static void syncSettingsWithCallback(Context context, boolean showErrorAlert, SyncFavCallback syncSettingsCallback) {

        // Same gate as syncFavoritesWithCallback. The restore runs asynchronously and reports
        // through the callback, while the skipped path calls onSyncStart directly.
        if (hasUserId(context) && FeatureGate.INSTANCE.isNotHandset(context)) {
            SettingsSync.restoreSettingsFromServer(context, showErrorAlert, syncSettingsCallback);
        } else {
            syncSettingsCallback.onSyncStart();
        }

    }

}
