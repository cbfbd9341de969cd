/*
 * Builds the app's dialogs from string resources. The AutokingDialog factories return a built
 * Dialog that is not yet shown. The build* methods return an AlertDialog.Builder that the caller
 * must still create and show. The show* methods show the dialog themselves. Callers pass in the
 * button handlers, except for the two login builders: their private handlers check the license,
 * then either open the download screen through createMainIntent or start the shutdown screen and
 * finish the activity. The class keeps no state, and every method is static.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortafen.ui.CloseActivity;
import com.tortafen.ui.download.DownloadBaseActivity;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.widget.dialog.AutokingDialog;

import app.crypto.CryptoUtil;
import app.util.FavoriteHelper;
import app.res.Styles;
import app.res.ResourceIds4;
import ui.ActionDialog;

public abstract class DialogFactory {
    /**
     * Uses the caller's title and message. The acknowledge label goes in the fourth argument, a
     * slot the other AutokingDialog factories here leave empty, and the fifth argument is empty.
     * The click callback decides what each button does.
     */
    public static Dialog createCustomMessageDialog(Activity activity,
                                                   String title,
                                                   String message,
                                                   AutokingDialog.OnDialogClick click) {
        return AutokingDialog.INSTANCE.createDialogWithButtons(
                activity,
                title,
                message,
                activity.getString(ResourceIds4.dialog_acknowledge),
                "",
                click
        ).build();
    }

    /**
     * Untitled prompt with a single confirm label. The dialog is returned built but not shown, so
     * the caller must call show().
     */
    public static Dialog createPromptDialog(Context context, AutokingDialog.OnDialogClick click) {
        return AutokingDialog.INSTANCE.createDialogWithButtons(
                context,
                "",
                context.getString(ResourceIds4.prompt_dialog_message),
                "",
                context.getString(ResourceIds4.dialog_confirm),
                click
        ).build();
    }

    /**
     * Back and outside touches cannot dismiss this dialog, so the user must choose exit or login.
     * isUpdateMap is handed to the login handler, where it picks between opening the download
     * screen and shutting down. The caller still has to show the returned builder.
     */
    public static AlertDialog.Builder buildLoginPromptDialog(Activity activity, boolean isUpdateMap) {
        AlertDialog.Builder builder =
                createBuilderByIds(activity, ResourceIds4.login_prompt_title, ResourceIds4.login_prompt_message);

        builder.setCancelable(false);
        // Exit always clears favorites on dedicated devices, then shuts down through
        // CloseActivity, whatever isUpdateMap is.
        builder.setNegativeButton(ResourceIds4.exit_app_button, (dialog, which) -> finishAppOnClick(activity, dialog, which));
        // Login checks the license before anything else and shows the exit dialog if it fails.
        builder.setPositiveButton(ResourceIds4.login_button, (dialog, which) -> handleLoginPositive(activity, isUpdateMap, dialog, which));
        return builder;
    }

    /**
     * The activation screens' notice that the device is activated; confirm goes on.
     */
    public static Dialog createMessageDialog(Context context, AutokingDialog.OnDialogClick click) {
        return AutokingDialog.INSTANCE.createDialogWithButtons(
                context,
                context.getString(ResourceIds4.activation_done_title),
                context.getString(ResourceIds4.activation_done_message),
                "",
                context.getString(ResourceIds4.dialog_confirm),
                click
        ).build();
    }

    /**
     * Titled confirmation with a single proceed label. All button behavior comes from the click
     * callback.
     */
    public static Dialog createConfirmDialog(Context ctx, AutokingDialog.OnDialogClick click) {
        return AutokingDialog.INSTANCE.createDialogWithButtons(
                ctx,
                ctx.getString(ResourceIds4.confirm_dialog_title),
                ctx.getString(ResourceIds4.confirm_dialog_message),
                "",
                ctx.getString(ResourceIds4.dialog_proceed),
                click
        ).build();
    }

    /**
     * Unlike most builders here, this one stays cancelable (the AlertDialog.Builder default). Back
     * can therefore close it without calling listener.
     */
    public static AlertDialog.Builder buildTitledMessageDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(ResourceIds4.titled_message_title));
        builder.setMessage(ResourceIds4.titled_message_body);
        builder.setPositiveButton(context.getString(ResourceIds4.dialog_proceed), listener);
        return builder;
    }

    /**
     * Negative handler of buildLoginDialog. It clears the favorites cache on dedicated devices
     * only, starts the shutdown screen built by CloseActivity, then finishes this activity. The
     * steps are the same as finishAppOnClick.
     */
    private static void finishAppAfterClose(Activity activity,
                                            DialogInterface dialog,
                                            int which) {
        if (DeviceChecker.isDedicatedDevice(activity)) {
            FavoriteHelper.clearFavoriteCache(activity);
        }

        Intent intent = CloseActivity.createShutdownIntent(activity);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Positive handler of buildLoginDialog. It differs from handleLoginPositive only in deleting
     * the navigation engine directory first, and that deletion happens before the license check,
     * so it runs even when the license turns out invalid.
     */
    private static void handleLoginClick(Activity activity,
                                         boolean isUpdateMap,
                                         DialogInterface dialog,
                                         int which) {
        FileUtils.deleteDirectory(MapPathManager.getNaviEnginePath(activity));

        // On an invalid license, the exit dialog is shown and the method returns, so neither the
        // download screen nor the shutdown path runs.
        if (!CryptoUtil.isLicenseValid(activity)) {
            createExitDialog(activity).show();
            return;
        }

        // Example: license valid and isUpdateMap false on a dedicated device clears favorites,
        // starts the shutdown screen and finishes. With isUpdateMap true, only the main intent is
        // started and this method does not finish the activity.
        if (isUpdateMap) {
            activity.startActivity(createMainIntent(activity));
        } else {
            if (DeviceChecker.isDedicatedDevice(activity)) {
                FavoriteHelper.clearFavoriteCache(activity);
            }

            Intent intent = CloseActivity.createShutdownIntent(activity);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Negative handler of buildLoginPromptDialog. It clears favorites on dedicated devices, then
     * starts the shutdown screen and finishes the activity.
     */
    private static void finishAppOnClick(Activity activity,
                                         DialogInterface dialog,
                                         int which) {
        if (DeviceChecker.isDedicatedDevice(activity)) {
            FavoriteHelper.clearFavoriteCache(activity);
        }

        Intent intent = CloseActivity.createShutdownIntent(activity);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Positive handler of buildLoginPromptDialog. It follows the same license check and branching
     * as handleLoginClick but does not delete the navigation engine directory.
     */
    private static void handleLoginPositive(Activity activity,
                                            boolean isUpdateMap,
                                            DialogInterface dialog,
                                            int which) {
        if (!CryptoUtil.isLicenseValid(activity)) {
            createExitDialog(activity).show();
            return;
        }

        if (isUpdateMap) {
            activity.startActivity(createMainIntent(activity));
        } else {
            if (DeviceChecker.isDedicatedDevice(activity)) {
                FavoriteHelper.clearFavoriteCache(activity);
            }

            Intent intent = CloseActivity.createShutdownIntent(activity);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * A null positive is allowed and simply does nothing. The AlertDialog still dismisses itself
     * after the button click.
     */
    private static void runOnPositiveClick(Runnable positive,
                                           DialogInterface dialog,
                                           int which) {
        if (positive != null) positive.run();
    }

    /**
     * A null negative is ignored, matching runOnPositiveClick.
     */
    private static void runOnCancel(Runnable negative, DialogInterface dialog) {
        if (negative != null) negative.run();
    }

    /**
     * Backs the Cancel button of showNeutralDialog, which only closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Not cancelable, so the OK button is the only way to close it. The listener runs before the
     * AlertDialog dismisses itself.
     */
    public static AlertDialog.Builder buildNonCancelableDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(ResourceIds4.non_cancelable_message));
        builder.setPositiveButton(context.getString(ResourceIds4.dialog_ok), listener);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Shows the dialog at once. checkedItem is the index of the preselected option (0 to 2), and
     * -1 preselects none. Tapping an option calls CatchOnDialog with that index and keeps the
     * dialog open. The positive and negative listeners get the button constant, not the selected
     * index, so the choice has to be recorded in CatchOnDialog.
     */
    public static void showSingleChoiceDialog(Activity activity,
                                              int checkedItem,
                                              DialogInterface.OnClickListener CatchOnDialog,
                                              DialogInterface.OnClickListener WriteButtonClick,
                                              DialogInterface.OnClickListener finishDialog) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        Resources resources = activity.getResources();

        builder.setTitle(resources.getString(ResourceIds4.single_choice_title));

        // Array order fixes the indices that checkedItem and CatchOnDialog use: first option 0,
        // second 1, third 2.
        String[] listRes = new String[]{
                resources.getString(ResourceIds4.single_choice_option_first),
                resources.getString(ResourceIds4.single_choice_option_second),
                resources.getString(ResourceIds4.single_choice_option_third)
        };

        builder.setSingleChoiceItems(listRes, checkedItem, CatchOnDialog);
        builder.setPositiveButton(resources.getString(ResourceIds4.choice_positive_button), WriteButtonClick);
        builder.setNegativeButton(resources.getString(ResourceIds4.choice_negative_button), finishDialog);

        builder.show();
    }

    /**
     * Resolves both string ids with the given context, then defers to
     * showConfirmDialogWithCallbacks.
     */
    public static void showConfirmDialogById(Context context,
                                             int titleId,
                                             int msgId,
                                             Runnable positive,
                                             Runnable negative) {
        String title = context.getString(titleId);
        String msg = context.getString(msgId);
        showConfirmDialogWithCallbacks(context, title, msg, positive, negative);
    }

    /**
     * One-button confirmation, shown immediately. Either Runnable may be null.
     */
    public static void showConfirmDialogWithCallbacks(Context context,
                                                      String title,
                                                      String msg,
                                                      Runnable positive,
                                                      Runnable negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Because the dialog is not cancelable, back and outside touches do not cancel it.
        // negative runs only if something calls cancel() on the dialog.
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setTitle(title);
        // Tapping the button runs positive, if set, and the AlertDialog then dismisses itself.
        builder.setPositiveButton(ResourceIds4.callback_positive_button, (dialog, which) -> runOnPositiveClick(positive, dialog, which));
        builder.setOnCancelListener(dialog -> runOnCancel(negative, dialog));
        builder.show();
    }

    /**
     * Lets the user pick where map downloads go, with each option labelled by its free space. The
     * listeners receive the tapped index or the button constant, so onSelectStorage is where the
     * selection gets seen.
     */
    public static void showMapStorageDialog(Activity activity,
                                            DialogInterface.OnClickListener onSelectStorage,
                                            DialogInterface.OnClickListener onOk,
                                            DialogInterface.OnClickListener onCancel) {
        // The two values are compared directly further down to pick a default, so they must be in
        // the same unit.
        long internalSpace = MapPathManager.getInternalAvailableSpace(activity);
        long externalSpace = MapPathManager.getExternalSdAvailableSpace(activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Each value is divided by 1024 three times before formatting. For example, 5368709120
        // becomes 5.0 and 536870912 becomes 0.5.
        String internalLabel = activity.getResources().getString(ResourceIds4.internal_storage_format,
                (float) internalSpace / 1024F / 1024F / 1024F);
        String externalLabel = activity.getResources().getString(ResourceIds4.external_storage_format,
                (float) externalSpace / 1024F / 1024F / 1024F);

        // Internal storage is index 0 and the external SD card is index 1 in the choice list.
        String[] listRes = new String[]{internalLabel, externalLabel};

        builder.setTitle(activity.getResources().getString(ResourceIds4.map_storage_title));

        // 尚未選擇時，預設勾選可用空間較大的儲存位置
        int currentIndex = AppSettings.MapDownloadPrefs.getSelectedSdcard(activity);
        // A stored index other than the default sentinel is kept as is. When both spaces are
        // equal, the comparison is false and oneIndex is chosen.
        if (currentIndex == AppSettings.MapDownloadPrefs.defaultSdcardIndex) {
            currentIndex = internalSpace > externalSpace
                    ? AppSettings.MapDownloadPrefs.zeroIndex
                    : AppSettings.MapDownloadPrefs.oneIndex;
        }
        // Tapping an option reports it to onSelectStorage without closing the dialog.
        builder.setSingleChoiceItems(listRes, currentIndex, onSelectStorage);

        builder.setPositiveButton(activity.getString(ResourceIds4.choice_positive_button), onOk);
        builder.setNegativeButton(activity.getString(ResourceIds4.choice_negative_button), onCancel);
        builder.show();
    }

    /**
     * Shown at once. OK sits in the neutral slot and calls onFinish, while Cancel only dismisses.
     * The dialog stays cancelable, so back closes it without calling onFinish.
     */
    public static void showNeutralDialog(Context context, DialogInterface.OnClickListener onFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(ResourceIds4.neutral_dialog_message));
        builder.setNeutralButton(context.getString(ResourceIds4.dialog_ok), onFinish);
        builder.setNegativeButton(
                context.getString(ResourceIds4.dialog_cancel),
                (dialog, which) -> dismissDialog(dialog, which)
        );
        builder.create().show();
    }

    /**
     * titleId -1 means no title. The message id is always applied, so msgId must be a valid string
     * resource.
     */
    private static AlertDialog.Builder createBuilderByIds(@NonNull Context context,
                                                          int titleId,
                                                          int msgId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (titleId != -1) {
            builder.setTitle(titleId);
        }
        builder.setMessage(msgId);
        return builder;
    }

    /**
     * A null title or message is left unset instead of passed on. No buttons are added, and
     * cancelability keeps the builder default.
     */
    public static AlertDialog.Builder createBuilder(@NonNull Context context,
                                                    String title,
                                                    String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (title != null) {
            builder.setTitle(title);
        }

        if (message != null) {
            builder.setMessage(message);
        }

        return builder;
    }

    /**
     * okOne is bound to the positive button and okTwo to the negative one, the reverse of their
     * order in the parameter list. The title and message set by createBuilderByIds are set again
     * with the same ids.
     */
    public static AlertDialog.Builder buildYesNoDialog(Context context,
                                                       DialogInterface.OnClickListener okTwo,
                                                       DialogInterface.OnClickListener okOne) {
        AlertDialog.Builder builder = createBuilderByIds(context, ResourceIds4.yes_no_title, ResourceIds4.yes_no_message);
        builder.setTitle(ResourceIds4.yes_no_title);
        builder.setMessage(ResourceIds4.yes_no_message);
        builder.setPositiveButton(ResourceIds4.yes_no_positive, okOne);
        builder.setNegativeButton(ResourceIds4.yes_no_negative, okTwo);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Here okTwo is positive and okOne negative, the opposite mapping to buildYesNoDialog. Not
     * cancelable, so one of the two buttons must be chosen.
     */
    public static AlertDialog.Builder buildMessageYesNoDialog(Context context,
                                                              int msgResId,
                                                              DialogInterface.OnClickListener okTwo,
                                                              DialogInterface.OnClickListener okOne) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(msgResId);
        alertDialog.setPositiveButton(context.getString(ResourceIds4.message_yes_no_positive), okTwo);
        alertDialog.setNegativeButton(context.getString(ResourceIds4.message_yes_no_negative), okOne);
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * context is cast to Activity, so a non-Activity context throws ClassCastException.
     */
    public static Intent createMainIntent(Context context) {
        Intent intent = DownloadBaseActivity.createIntent((Activity) context, 2, 1);

        // setFlags replaces every flag that DownloadBaseActivity.createIntent may have set. Only
        // the no-navigation branch adds NEW_TASK.
        if (FeatureGate.isNavigationAllowed(context)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
        }
        // addFlags ORs onto what setFlags left. For example, when navigation is allowed, the final
        // flags are CLEAR_TASK, RESET_TASK_IF_NEEDED and CLEAR_TOP.
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Explicitly cancelable. Back or an outside touch closes it without calling either listener.
     */
    public static AlertDialog.Builder buildTitledConfirmDialog(Context context,
                                                               DialogInterface.OnClickListener okListener,
                                                               DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(ResourceIds4.titled_confirm_title);
        dialogBuilder.setMessage(ResourceIds4.titled_confirm_message);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(ResourceIds4.titled_confirm_positive, okListener);
        dialogBuilder.setNegativeButton(ResourceIds4.dialog_cancel, cancelListener);
        return dialogBuilder;
    }

    /**
     * Builds and returns the dialog without showing it, so the caller must call show().
     * productName is filled into the formatted message resource.
     */
    public static ActionDialog showInfoDialog(Activity activity, String productName) {
        String msg = activity.getString(ResourceIds4.product_info_message_format, productName);
        ActionDialog dialog = new ActionDialog(activity, Styles.action_dialog_theme);
        dialog.setTitle("");
        // setMessage and setButton are called only after init().
        dialog.init();
        dialog.setMessage(msg);
        // The single button just closes the dialog and reports nothing back to the caller.
        dialog.setButton(activity.getString(ResourceIds4.product_info_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * The only AutokingDialog factory here that fills both button labels. click receives both
     * taps.
     */
    public static Dialog createAuthDialog(Context context, AutokingDialog.OnDialogClick click) {
        return AutokingDialog.INSTANCE.createDialogWithButtons(
                context,
                context.getString(ResourceIds4.auth_dialog_title),
                context.getString(ResourceIds4.auth_dialog_message),
                context.getString(ResourceIds4.secondary_action),
                context.getString(ResourceIds4.auth_dialog_right_button),
                click
        ).build();
    }

    /**
     * Untitled information notice with a single confirm label.
     */
    public static Dialog createInfoDialog(Context context, AutokingDialog.OnDialogClick click) {
        return AutokingDialog.INSTANCE.createDialogWithButtons(
                context,
                "",
                context.getString(ResourceIds4.info_dialog_message),
                "",
                context.getString(ResourceIds4.dialog_confirm),
                click
        ).build();
    }

    /**
     * Same flow as buildLoginPromptDialog with different strings. Its login handler also deletes
     * the navigation engine directory before checking the license.
     */
    public static AlertDialog.Builder buildLoginDialog(Activity activity, boolean isUpdateMap) {
        AlertDialog.Builder builder =
                createBuilderByIds(activity, ResourceIds4.login_dialog_title, ResourceIds4.login_dialog_message);

        builder.setCancelable(false);
        builder.setNegativeButton(ResourceIds4.exit_app_button, (dialog, which) -> finishAppAfterClose(activity, dialog, which));
        builder.setPositiveButton(ResourceIds4.login_button, (dialog, which) -> handleLoginClick(activity, isUpdateMap, dialog, which));
        return builder;
    }

    /**
     * Shown by the login handlers when the license is invalid. The right-click handler finishes
     * the passed activity, and the left-click handler does nothing.
     */
    public static Dialog createExitDialog(Activity activity) {
        return AutokingDialog.INSTANCE.createDialogWithButtons(
                activity,
                activity.getString(ResourceIds4.exit_dialog_title),
                activity.getString(ResourceIds4.exit_dialog_message),
                "",
                activity.getString(ResourceIds4.exit_dialog_button),
                new AutokingDialog.OnDialogClick() {
                    @Override
                    public void onRightClick() {
                        activity.finish();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                }
        ).build();
    }

    /**
     * Uses the same strings as createExitDialog, but both handlers are empty, so a tap does
     * nothing beyond what AutokingDialog does itself.
     */
    public static Dialog createNoticeDialog(Activity activity) {
        return AutokingDialog.INSTANCE.createDialogWithButtons(
                activity,
                activity.getString(ResourceIds4.exit_dialog_title),
                activity.getString(ResourceIds4.exit_dialog_message),
                "",
                activity.getString(ResourceIds4.exit_dialog_button),
                new AutokingDialog.OnDialogClick() {
                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onLeftClick() {

                    }
                }
        ).build();
    }

    /**
     * Untitled warning with a confirm label. Both handlers are empty.
     */
    public static Dialog createWarningDialog(Context context) {
        return AutokingDialog.INSTANCE.createDialogWithButtons(
                context,
                "",
                context.getString(ResourceIds4.warning_dialog_message),
                "",
                context.getString(ResourceIds4.dialog_confirm),
                new AutokingDialog.OnDialogClick() {
                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onLeftClick() {

                    }
                }
        ).build();
    }

    /**
     * Titled alert with a confirm label. Both handlers are empty.
     */
    public static Dialog createAlertDialog(Context context) {
        return AutokingDialog.INSTANCE.createDialogWithButtons(
                context,
                context.getString(ResourceIds4.alert_dialog_title),
                context.getString(ResourceIds4.alert_dialog_message),
                "",
                context.getString(ResourceIds4.dialog_confirm),
                new AutokingDialog.OnDialogClick() {
                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onLeftClick() {

                    }
                }
        ).build();
    }

    /**
     * One OK button and not cancelable, so the OK button is the only way out.
     */
    public static AlertDialog.Builder buildSimpleDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(ResourceIds4.simple_builder_message));
        builder.setPositiveButton(context.getString(ResourceIds4.dialog_ok), listener);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Title only, with an empty message. click decides what the acknowledge button does.
     */
    public static Dialog createSimpleDialog(Context context, AutokingDialog.OnDialogClick click) {
        return AutokingDialog.INSTANCE.createDialogWithButtons(
                context,
                context.getString(ResourceIds4.simple_dialog_title),
                "",
                "",
                context.getString(ResourceIds4.dialog_acknowledge),
                click
        ).build();
    }

    /**
     * Same shape as buildSimpleDialog but with the notice message.
     */
    public static AlertDialog.Builder buildNoticeDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(ResourceIds4.notice_dialog_message));
        builder.setPositiveButton(context.getString(ResourceIds4.dialog_ok), listener);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Keeps the builder default of being cancelable, so back closes it without calling listener.
     */
    public static AlertDialog.Builder buildOkDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(context.getString(ResourceIds4.ok_dialog_message));
        alertDialog.setPositiveButton(context.getString(ResourceIds4.dialog_ok), listener);
        return alertDialog;
    }

    /**
     * The yes/no title and message from createBuilderByIds are replaced by the retry ones just
     * below. okListener is positive and cancelListener negative. Not cancelable.
     */
    public static AlertDialog.Builder buildRetryDialog(Context context,
                                                       DialogInterface.OnClickListener cancelListener,
                                                       DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder alertDialog =
                createBuilderByIds(context, ResourceIds4.yes_no_title, ResourceIds4.yes_no_message);
        alertDialog.setTitle(ResourceIds4.retry_title);
        alertDialog.setMessage(ResourceIds4.retry_message);
        alertDialog.setPositiveButton(ResourceIds4.retry_positive, okListener);
        alertDialog.setNegativeButton(ResourceIds4.secondary_action, cancelListener);
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * Same pattern as buildRetryDialog: the yes/no texts are replaced by the confirm ones.
     * okListener is positive, cancelListener negative, and the dialog is not cancelable.
     */
    public static AlertDialog.Builder buildConfirmDialog(Context context,
                                                         DialogInterface.OnClickListener cancelListener,
                                                         DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder alertDialog =
                createBuilderByIds(context, ResourceIds4.yes_no_title, ResourceIds4.yes_no_message);
        alertDialog.setTitle(ResourceIds4.confirm_title);
        alertDialog.setMessage(ResourceIds4.confirm_message);
        alertDialog.setPositiveButton(ResourceIds4.confirm_positive, okListener);
        alertDialog.setNegativeButton(ResourceIds4.confirm_negative, cancelListener);
        alertDialog.setCancelable(false);
        return alertDialog;
    }


}
