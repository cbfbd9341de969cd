package customdialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.res.R;
import ui.ActionDialog;

/**
 * The app's alert dialog: a title with an optional icon, a message or a custom view, and a
 * positive (right) and a negative (left) button.
 */
public class CustomDialog extends ActionDialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Builds the views before the first setter; they are built once. */
    public void prepare() {
        init();
    }

    /** Puts the drawable before the title; 0 takes the icon away. */
    public void setIcon(int resId) {
        TextView title = findViewById(R.id.action_dialog_title);
        title.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getText(resId));
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }
}
