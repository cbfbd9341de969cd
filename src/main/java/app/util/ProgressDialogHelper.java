/*
 * Shows a spinning, non-cancelable progress dialog titled and worded from two string resources,
 * through one shared instance. The caller gets back the dialog already shown and must dismiss it.
 */
package app.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds4;

public final class ProgressDialogHelper {
    /**
     * Created once when the class loads, and the private constructor prevents other copies.
     */
    public static final ProgressDialogHelper instance =
            new ProgressDialogHelper();

    @NotNull
    public final AlertDialog showProgress(@NotNull Context context) {
        String title = context.getString(ResourceIds4.uad_up_10);
        String msg = context.getString(ResourceIds4.uad_up_11);

        // 不定進度且不可取消
        ProgressDialog dialog = ProgressDialog.show(
                context, title, msg, false, false
        );

        return dialog;
    }

    private ProgressDialogHelper() {
        // Hide constructor
    }
}
