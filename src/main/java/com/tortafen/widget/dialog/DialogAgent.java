/*
 * Static factories that build themed dialogs: an auto-logout notice, a confirmation dialog
 * wrapping a caller's view, and a date picker. Each method returns its dialog without showing it,
 * so the caller decides when it appears.
 */
package com.tortafen.widget.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tortafen.a5i_3d.plus.R;

import customdialog.CustomDialog;

import utils.GeoUtils;

public class DialogAgent {
    public static CustomDialog createAutoLogoutDialog(Context context, View.OnClickListener onClickListener) {
        CustomDialog alertDialog = new CustomDialog(context, R.style.AppThemeDialog);
        alertDialog.setTitle(R.string.autologout_dialog_title);
        alertDialog.setMessage(context.getString(R.string.autologout_dialog_msg));
        alertDialog.setPositiveButton(context.getString(R.string.autologout_dialog_btn_known), onClickListener);

        return alertDialog;
    }

    public interface VoucherCallback {
    }

    public static CustomDialog createConfirmDialog(Activity activity, String title, View customView, View.OnClickListener onClickListener) {
        CustomDialog confirmDialog = new CustomDialog(activity, R.style.AppThemeDialog);
        confirmDialog.setTitle(title);
        confirmDialog.setCustomView(customView);
        // Cancel dismisses the dialog through dismissDialog. The confirm button does only what the
        // caller's listener does.
        confirmDialog.setNegativeButton(activity.getString(R.string.cancel), (view) -> dismissDialog(confirmDialog, view));

        // The window is sized to 60% of the screen in each dimension, truncated to whole pixels.
        // For example, a 1080x1920 screen gives 648x1152.
        Point size = GeoUtils.getScreenSize(activity);
        Window window = confirmDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (size.x * .6);
        layoutParams.height = (int) (size.y * .6);
        window.setAttributes(layoutParams);

        confirmDialog.setPositiveButton(activity.getString(R.string.confirm), onClickListener);

        return confirmDialog;
    }

    private static void dismissDialog(CustomDialog confirmDialog, View view) {
        confirmDialog.dismiss();
    }

    public static DatePickerDialog createDatePickerDialog(Activity activity, DatePickerDialog.OnDateSetListener listener, int year, int month, int dayOfMonth) {
        // From API 21 the picker uses DataPickerTheme, and on older versions the general dialog
        // theme. month is passed through unchanged, so callers supply the zero-based month that
        // DatePickerDialog expects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new DatePickerDialog(
                    activity,
                    R.style.DataPickerTheme,
                    listener,
                    year,
                    month,
                    dayOfMonth
            );
        }

        return new DatePickerDialog(
                activity,
                R.style.AppThemeDialog,
                listener,
                year,
                month,
                dayOfMonth
        );
    }
}
