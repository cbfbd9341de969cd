/*
 * Builds a themed progress alert dialog that ignores touches outside it and stores it statically.
 * show returns the created dialog without displaying it, so the caller must call show on the
 * result.
 */
package com.tortafen.localking.store.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import resources.Ids;
import resources.Layouts;
import resources.Styles;

public class ProgressDialog {

	public interface AlertDialogCallback {
		void onClose();
	}

	/**
	 * Replaced by each call to show.
	 */
	static AlertDialog dialog;

	static void bindViews(View view, Context context) {

		ProgressBar progressBar = view.findViewById(Ids.progressBar);
	}

	public static AlertDialog show(Context context, final AlertDialogCallback callback) {

		View alertDialogView =
				LayoutInflater.from(context).inflate(Layouts.progressDialog, null);

		bindViews(alertDialogView, context);

		AlertDialog.Builder builder = new AlertDialog.Builder(context, Styles.dialogTheme);
		builder.setView(alertDialogView);

		builder.setOnDismissListener(
				dialogInterface -> {
					// A null callback is allowed; dismissal then simply does nothing extra.
					if (callback != null) {
						callback.onClose();
					}
				});
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
