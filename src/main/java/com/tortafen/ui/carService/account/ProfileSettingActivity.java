/*
 * Shows and edits the signed-in user's profile, using an in-memory UserInfo that fills the summary
 * text of the settings buttons. On creation the copy stored by AltavoAccountSdk is shown first.
 * Then loadProfile fetches the account and the card user on an IO thread and, back on the main
 * thread, saves and shows the result. The username and email dialogs (and the birthday and gender
 * pickers, whose buttons are hidden) change that UserInfo in place and call updateUserInfo. That
 * method uploads it and starts a card-user sync on a separate thread; on success it saves and
 * reloads the profile, and on failure it restores the stored copy.
 */
package com.tortafen.ui.carService.account;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.tortafen.a5i_3d.plus.R;
import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.model.web.response.IsExistInvoiceResult;
import com.tortafen.model.AccountResult;
import com.tortafen.model.UserInfo;
import com.tortafen.model.parse.NoMessageParse;
import com.tortafen.utility.autoking.AltavoAccountSdk;
import com.tortafen.web.AccountWebApi;
import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.dialog.DialogAgent;
import com.tortafen.widget.dialog.RegisterAlertDialog;

import customdialog.CustomDialog;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;

import input.EmailEditView;
import app.ui.input.ErrorTextFormatter;
import input.UserNameEditView;
import device.DeviceUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import deviceinfo.DeviceInfoUtil;
import sync.BindSyncer;
import card.CardApi;
import base.BaseActivity;
import util.AccountStore2;
import util.AnalyticsTracker;
import reactive.ObservableUtil;

/**
 * Profile settings.
 * <p/>
 * Changes user's profile, e.g. username, email,
 * birthday, gender. All changes are updated to
 * account server.
 */
public class ProfileSettingActivity extends BaseActivity {

    /**
     * Variables
     */
    private SettingsButtonWidget accountButton, usernameButton, birthdayButton, sexButton, emailButton;
    /**
     * Starts as an empty UserInfo so its getters and refreshSummaries work before any stored or
     * fetched data arrives. The edit handlers change this object directly, so until an upload
     * succeeds it can hold values the server has not accepted.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Card user that syncCardUser sends. loadAccount replaces it only when the invoice lookup
     * succeeds; otherwise it stays the empty instance created here.
     */
    private CardUser cardUser = new CardUser();


    /**
     * Method reference, so the date picker reports the chosen date to onBirthdaySet.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = this::onBirthdaySet;

    /**
     * Opens a date picker set to the stored birthday, or to today's date when none is stored, and
     * logs an analytics event.
     */
    private void showBirthdayDialog() {
        int birthdayYear;
        int birthdayMonth;
        int birthdayDay;

        String birthday = userInfo.getBirthdayForServer();

        // Calendar.MONTH is zero-based, which matches the month argument DatePickerDialog expects.
        if (birthday.isEmpty()) {
            Calendar c = Calendar.getInstance();
            birthdayYear = c.get(Calendar.YEAR);
            birthdayMonth = c.get(Calendar.MONTH);
            birthdayDay = c.get(Calendar.DAY_OF_MONTH);
        } else {
            // The parsed array is read as year, month and day, in that order.
            int[] birthdayList = UserInfo.parseBirthdayData(birthday);
            birthdayYear = birthdayList[0];
            birthdayMonth = birthdayList[1];
            birthdayDay = birthdayList[2];
        }

        DatePickerDialog birthdayDialog = DialogAgent.createDatePickerDialog(this,
                dateSetListener,
                birthdayYear,
                birthdayMonth,
                birthdayDay);

        birthdayDialog.show();

        AnalyticsTracker.trackEvent(this, R.string.ga_category_profile_setting, R.string.ga_action_profile_setting_birthday);
    }

    /**
     * Runs on the IO scheduler chosen in loadProfile, so both network calls block that thread and
     * not the UI. The card-user lookup uses the pass code of the account already stored in
     * AccountStore2, plus this device's id.
     */
    private void loadAccount(Context context, ObservableEmitter<AccountResult> emitter) {
        AccountResult accountResult = AccountWebApi.fetchAccount(context);
        String deviceId = DeviceInfoUtil.getDeviceId(context);
        IsExistInvoiceResult existResult = CardApi.isExistInvoice(context, AccountStore2.getAccount(context).getPassCode(), deviceId);
        // A failed lookup leaves the previous cardUser in place instead of clearing it.
        if (existResult.isSuccess()) {
            cardUser = existResult.getCardUser();
        }
        // The account result is emitted even when the invoice lookup failed, so the profile
        // summary does not depend on that lookup.
        emitter.onNext(accountResult);
    }

    /**
     * DatePicker callback. No dialog is passed to updateUserInfo because the date picker closes
     * itself.
     */
    private void onBirthdaySet(DatePicker view, int year, int month, int dayOfMonth) {
        // Any '-' separators become '/'; for example, a formatted "1990-05-01" would become
        // "1990/05/01". The result is compared with the view form of the current birthday, so
        // picking the same date again sends no request.
        String result = UserInfo.getBirthdayStringForView(year, month, dayOfMonth).replace("-", "/");

        /* Only update user info if the birthday changes */
        if (!result.equals(userInfo.getBirthdayForView())) {
            userInfo.setBirthday(result);
            updateUserInfo(this.userInfo, null);
        }
    }

    /**
     * Handles the email dialog's positive button. An unchanged address only closes the dialog. An
     * address that passes either format check is written into userInfo and uploaded, and the
     * dialog stays open until the upload succeeds. Anything else shows an error in the field and
     * keeps the dialog open.
     */
    private void onEmailConfirm(EmailEditView et, String originalData, CustomDialog dialog, View v) {
        String newEmail = et.getText().toString();

        /* Only update user info if email address was changed */
        if (newEmail.equals(originalData)) {
            dialog.dismiss();
        } else if (et.isValidFormat() || et.isAcceptedFormat()) {
            userInfo.setEmail(newEmail);
            updateUserInfo(this.userInfo, dialog);
        } else {
            et.setError(ErrorTextFormatter.format(getResources()
                    .getString(R.string.profile_email_edit_error_msg)));
        }
    }

    /**
     * Same flow as onEmailConfirm, but for the username and with two validation errors.
     */
    private void onUserNameConfirm(UserNameEditView et, String originalName, CustomDialog dialog, View v) {
        String newUserName = et.getText().toString();

        /* Only update user info if username was changed */
        if (newUserName.equals(originalName)) {
            dialog.dismiss();
        } else if (et.hasInvalidInput()) {
            // hasInvalidInput is checked first and gives the first message; only input that passes
            // it but fails isValidInput gets the second message.
            et.setError(ErrorTextFormatter.format(getResources()
                    .getString(R.string.profile_username_edit_error_msg1)));
        } else if (!et.isValidInput()) {
            et.setError(ErrorTextFormatter.format(getResources()
                    .getString(R.string.profile_username_edit_error_msg2)));
        } else {
            userInfo.setUserName(newUserName);
            updateUserInfo(this.userInfo, dialog);
        }
    }

    private void onUserNameClick(View view) {
        showUserNameEditDialog();
    }

    private void onEmailClick(View view) {
        showEmailEditDialog();
    }

    private void onSexClick(View view) {
        showGenderDialog();
    }

    private void onBirthdayClick(View view) {
        showBirthdayDialog();
    }

    /**
     * Shows the gender editor.
     * User may choose from local array of gender.
     */
    private void showGenderDialog() {
        // The options come from a resource array. The chosen string itself is stored as the
        // gender, and it is compared with the view form, so picking the current value sends
        // nothing.
        String[] genderList = getResources().getStringArray(R.array.gender_item);
        RegisterAlertDialog genderDialog = new RegisterAlertDialog(this,
                getString(R.string.register_choose_sex),
                genderList);
        genderDialog.setCallback(new RegisterAlertDialog.AlertDialogCallback() {
            @Override
            public void onItemChosen(String result, int position) {
                /* Only update user info if the gender changes */
                if (!result.equals(userInfo.getGenderForView())) {
                    userInfo.setGender(result);
                    updateUserInfo(userInfo, null);
                }
            }
        });
        genderDialog.show();

        AnalyticsTracker.trackEvent(this, R.string.ga_category_profile_setting, R.string.ga_action_profile_setting_gender);
    }

    /**
     * Cloud API
     * 同步更新CardUser資訊
     */
    private void syncCardUser(Context context, String passCode, UserInfo userInfo) {
        // Runs on a plain thread so the card-user update does not block the UI. It is not ordered
        // against the profile upload in updateUserInfo, and its result is not checked. It writes
        // into the shared cardUser field, which loadAccount can replace from the IO thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cardUser.setBuyer(userInfo.getUserName());
                cardUser.setEmail(userInfo.getEmail());
                String bindId = AltavoAccountSdk.Companion.getBindId(context);
                CardApi.updateCardUser(context, passCode, cardUser, bindId);
            }
        }).start();
    }

    /**
     * Replaces userInfo with the copy saved by AltavoAccountSdk. updateUserInfo calls this after a
     * failed upload to discard the in-place edits. If nothing is stored, the current object is
     * kept, edits included.
     */
    private void reloadStoredUserInfo() {
        UserInfo stored = AltavoAccountSdk.Companion.getUserInfo2(this);
        if (stored != null) {
            userInfo = stored;
        }
    }

    @Override
    protected void readBundle(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_setting;
    }

    @Override
    public void setupActions() {
    }

    @Override
    public void initView() {
        accountButton = (SettingsButtonWidget) findViewById(R.id.profile_account);
        usernameButton = (SettingsButtonWidget) findViewById(R.id.profile_username);
        birthdayButton = (SettingsButtonWidget) findViewById(R.id.profile_birthday);
        sexButton = (SettingsButtonWidget) findViewById(R.id.profile_sex);
        emailButton = (SettingsButtonWidget) findViewById(R.id.profile_email);
        // Hide gender and birthday
        birthdayButton.setVisibility(View.GONE);
        // With these rows hidden, the birthday and gender pickers cannot be opened, even though
        // bindClickListeners still attaches their listeners.
        sexButton.setVisibility(View.GONE);

        bindClickListeners();
    }

    /**
     * Shows the loading indicator, runs loadAccount off the main thread and handles its single
     * result on the main thread. The indicator is hidden after any result and after an error.
     */
    public void loadProfile(final Context context) {
        showLoading();
        ObservableUtil.create((emitter) -> {
            loadAccount(context, emitter);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccountResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AccountResult result) {
                        // On a failed or null result nothing is saved, and the current summaries
                        // stay as they are.
                        if (result != null && result.isSuccess()) {
                            userInfo.setUserName(result.getAccount().getName());
                            userInfo.setEmail(result.getAccount().getEmail());
                            // Birthday and gender are reset to empty strings on every successful
                            // fetch. A value picked in onBirthdaySet or showGenderDialog is
                            // therefore cleared once the follow-up reload in updateUserInfo
                            // succeeds.
                            userInfo.setBirthday("");
                            userInfo.setGender("");
                            // The result is saved to both stores before the rows are refreshed, so
                            // a later reloadStoredUserInfo restores this server state.
                            AltavoAccountSdk.Companion.saveUserInfo(ProfileSettingActivity.this, userInfo);
                            AccountStore2.saveAccount(context, result.getAccount());
                            refreshSummaries();
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locally stored info is shown first, then loadProfile replaces it with the server
        // copy. The field keeps its empty default if nothing is stored.
        reloadStoredUserInfo();
        refreshSummaries();
        loadProfile(this);
    }

    /**
     * Shows the email editor
     */
    protected void showEmailEditDialog() {
        // The original value is captured here so onEmailConfirm can tell whether the user changed
        // it.
        String originalEmail = userInfo.getEmail();
        EmailEditView et = new EmailEditView(this);
        et.setText(originalEmail);

        CustomDialog emailDialog = DialogAgent.createConfirmDialog(this,
                getResources().getString(R.string.profile_email_edit), et, null);
        // The dialog is passed on so it is closed only when nothing changed or after a successful
        // upload.
        emailDialog.setPositiveButton(getString(R.string.confirm), (v) -> {
            onEmailConfirm(et, originalEmail, emailDialog, v);
        });
        emailDialog.show();

        AnalyticsTracker.trackEvent(this, R.string.ga_category_profile_setting, R.string.ga_action_profile_setting_email);

    }

    /**
     * Shows the username editor
     */
    protected void showUserNameEditDialog() {
        String originalUserName = userInfo.getUserName();
        UserNameEditView et = new UserNameEditView(this);
        et.setText(originalUserName);

        CustomDialog dialog = DialogAgent.createConfirmDialog(this,
                getResources().getString(R.string.profile_username_edit), et, null);
        dialog.setPositiveButton(getString(R.string.confirm), (v) -> {
            onUserNameConfirm(et, originalUserName, dialog, v);
        });
        dialog.show();

        AnalyticsTracker.trackEvent(this, R.string.ga_category_profile_setting, R.string.ga_action_profile_setting_name);


    }

    /**
     * Binds on click listeners.
     */
    public void bindClickListeners() {
        usernameButton.setOnClickListener((v) -> onUserNameClick(v));
        emailButton.setOnClickListener((v) -> onEmailClick(v));
        sexButton.setOnClickListener((v) -> onSexClick(v));
        birthdayButton.setOnClickListener((v) -> onBirthdayClick(v));
    }

    /**
     * Refresh views that are displaying summaries
     */
    public void refreshSummaries() {
        // The account row is display-only: it is disabled and given the disabled style on every
        // refresh.
        if (userInfo != null) {
            /* Disable account button */
            accountButton.setEnabled(false);
            accountButton.applyDisabledStyle();

            /* Set summaries */
            accountButton.setSummary(userInfo.getAccount());
            usernameButton.setSummary(userInfo.getUserName());
            birthdayButton.setSummary(userInfo.getBirthdayForView());
            sexButton.setSummary(userInfo.getGenderForView());
            emailButton.setSummary(userInfo.getEmail());
        }
    }

    /**
     * Update user info to server and saves result.
     * This method also updates the layout with the new result.
     *
     * @param userInfo   The new info. Can be from any source.
     * @param dialogSync Can be null
     */
    protected void updateUserInfo(UserInfo userInfo, final Dialog dialogSync) {
        // Called with userInfo already holding the edited value. The loading indicator shown here
        // is hidden in onNext or onError.
        showLoading();
        // The card-user sync starts before the upload and independently of it, so it runs even
        // when the upload later fails.
        syncCardUser(this, AccountStore2.getAccount(this).getPassCode(), userInfo);
        BindSyncer.uploadUserInfo(this, userInfo, new Observer<NoMessageParse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NoMessageParse noMessageParse) {

                hideLoading();

                if (noMessageParse != null && noMessageParse.isSuccessful()) {
                    DeviceUtils.showToast(ProfileSettingActivity.this, R.string.update_successfully);
                    // Callers in this class pass this.userInfo itself, so this assignment changes
                    // the field only for other callers.
                    ProfileSettingActivity.this.userInfo = userInfo;
                    AltavoAccountSdk.Companion.saveUserInfo(ProfileSettingActivity.this, ProfileSettingActivity.this.userInfo);
                    // Reloads from the server after saving. This shows the loading indicator again
                    // and replaces userInfo with the fetched values, including the emptied
                    // birthday and gender.
                    loadProfile(ProfileSettingActivity.this);
                    refreshSummaries();

                    if (dialogSync != null) {
                        dialogSync.dismiss();
                    }
                } else {
                    // Restores the stored copy to undo the in-place edit. The dialog, if any,
                    // stays open so the user can retry.
                    reloadStoredUserInfo();
                    DeviceUtils.showToast(ProfileSettingActivity.this, R.string.update_failed);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                reloadStoredUserInfo();
                DeviceUtils.showToast(ProfileSettingActivity.this, R.string.update_failed);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
