/*
 * Builds a confirmation dialog whose title, message and button text come from string resources,
 * with an empty string as the remaining label; clicks go to the caller's listener.
 */
package com.tortafen.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import app.res.ResourceIds4;

public abstract class AutokingDialogs {
	
	public static Dialog createConfirmDialog(Context context, AutokingDialog.OnDialogClick listener) {
		
		return AutokingDialog.INSTANCE.createDialogWithButtons(
				context,
				context.getString(ResourceIds4.confirm_dialog_title),
				context.getString(ResourceIds4.confirm_dialog_message),
				"",
				context.getString(ResourceIds4.confirm_dialog_button),
				listener).build();
		
	}
	
}
