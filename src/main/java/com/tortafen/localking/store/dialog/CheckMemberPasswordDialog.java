/*
 * Shows a password-entry alert dialog and keeps that dialog and its password field in static
 * fields, so dismiss and getPassword act on the most recently shown dialog. show inflates the
 * layout, wires the views through setupViews, registers a dismiss listener, then shows the dialog
 * and stores it. The close and cancel buttons call onDismiss and then dismiss. Confirm calls only
 * onConfirm, leaving the caller to read getPassword and to dismiss.
 */
package com.tortafen.localking.store.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.localking.store.model.PackageName;
import com.tortafen.localking.store.widget.PasswordEditText;

import resources.Ids;
import resources.Strings;

public class CheckMemberPasswordDialog {

	/**
	 * Overwritten by every successful show; dismiss and the already-showing guard both read it.
	 */
	private static AlertDialog dialog;
	private static final String TAG = "CheckMemberPasswordDialog";
	/**
	 * Rebound by setupViews on each show, so it always points at the newest dialog's field.
	 */
	private static PasswordEditText passwordEditText;

	public interface DialogCallback {
		void onConfirm();
		void onDismiss();
		void onForgetPwd();
	}

	/**
	 * Does nothing before the first show. Otherwise it closes the stored dialog, which also fires
	 * the dismiss listener registered in show.
	 */
	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The view must contain every id looked up here, and listener must be non-null; a missing view
	 * or listener throws on use, which show catches.
	 */
	static void setupViews(View view, Boolean isForgetPasswordVisible, DialogCallback listener) {

		passwordEditText = view.findViewById(Ids.passwordInput);
		TextView mTitle = view.findViewById(Ids.title);
		TextView mMessage = view.findViewById(Ids.message);

		Button mOkButton = view.findViewById(Ids.confirmButton);
		Button mCancelButton = view.findViewById(Ids.cancelButton);
		TextView forgetPassword = view.findViewById(Ids.forgetPassword);

		ImageView mClose = view.findViewById(Ids.closeButton);
		mClose.setOnClickListener(v -> {
			com.tortafen.localking.store.utility.LogHelper.log(TAG, "mClose.setOnClickListener");
			listener.onDismiss();
			dismiss();
		});

		mCancelButton.setOnClickListener(v -> {
			com.tortafen.localking.store.utility.LogHelper.log(TAG, "mClose.setOnClickListener");
			listener.onDismiss();
			dismiss();
		});

		// A null isForgetPasswordVisible throws on unboxing inside setupForgetPassword.
		setupForgetPassword(forgetPassword, isForgetPasswordVisible, listener);

		RelativeLayout mEditLayout = view.findViewById(Ids.editLayout);

		mTitle.setText(Strings.checkPasswordTitle);
		mTitle.setVisibility(View.VISIBLE);
		mEditLayout.setVisibility(View.VISIBLE);
		mMessage.setVisibility(View.GONE);

		// Confirm leaves the dialog open; the caller reads getPassword and calls dismiss itself.
		mOkButton.setOnClickListener(v -> {
				listener.onConfirm();
		});

		mOkButton.setEnabled(true);

		passwordEditText.addTextChangedListener(
				new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
	}

	/**
	 * Returns "" until a dialog has been set up. Afterwards it returns the current text of the
	 * latest field.
	 */
	public static String getPassword() {
		if (passwordEditText != null) {
			return passwordEditText.getText().toString();
		}
		return "";
	}

	private static void setupForgetPassword(TextView forgetPassword, Boolean isForgetPasswordVisible, final DialogCallback dialogCallback) {
		// Unboxing the Boolean here throws if it is null.
		if (isForgetPasswordVisible) {
			forgetPassword.setVisibility(View.VISIBLE);
			forgetPassword.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// With a null callback, a click on the link does nothing and the
							// dialog stays open.
							if (dialogCallback != null) {
								dialogCallback.onForgetPwd();
								dismiss();
							}
						}
					});
		} else {
			forgetPassword.setVisibility(View.GONE);
		}
	}

	public static void show(
			Context context,
			Boolean isForgetPasswordVisible,
			DialogCallback callback) {
		// A null context returns at once; no dialog is created and no callback fires.
		if (context == null) {
			return;
		}

		try {
			// The single-instance guard applies only when isAutoKing is false. Otherwise a second
			// dialog can open over the first and replace the stored reference.
			if (!PackageName.isAutoKing(context)) {
				if (dialog != null && dialog.isShowing()) {
					return;
				}
			}
			View alertDialogView =
					LayoutInflater.from(context).inflate(resources.Layouts.checkMemberPasswordDialog, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// The views are bound before the dialog is shown, so getPassword works as soon as it
			// appears.
			setupViews(alertDialogView, isForgetPasswordVisible, callback);
			builder.setView(alertDialogView);

			builder.setOnDismissListener(
					new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							// Runs on every dismissal, including those caused by dismiss(), so
							// callback must be non-null.
							callback.onDismiss();
						}
					});
			builder.create();

			// builder.show builds and displays the dialog; the stored result is what dismiss and
			// the guard use.
			dialog = builder.show();
			// Touches outside the dialog won't close it, but the back key still can, because the
			// builder's default is cancelable.
			dialog.setCanceledOnTouchOutside(false);

		} catch (Exception e) {
			// Any failure during inflation or setup is only printed. No callback fires, so the
			// caller gets no signal.
			e.printStackTrace();
		}
	}
}
