package ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.R;

/**
 * A dialog with a title, a message or a custom view, and up to two buttons. With one button only
 * the right one shows; with none the dialog is closed by its content (or by back).
 */
public class ActionDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private FrameLayout contentView;
    private View buttonBar;
    private Button leftButton;
    private Button rightButton;

    public ActionDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /** Builds the dialog's views; calling it again keeps the views already built. */
    public void init() {
        if (titleView != null) {
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.action_dialog);
        titleView = findViewById(R.id.action_dialog_title);
        messageView = findViewById(R.id.action_dialog_message);
        contentView = findViewById(R.id.action_dialog_content);
        buttonBar = findViewById(R.id.action_dialog_buttons);
        leftButton = findViewById(R.id.action_dialog_left);
        rightButton = findViewById(R.id.action_dialog_right);
        setButtonCount(1);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    /** An empty title hides the title line. */
    public void setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void hideMessage() {
        messageView.setVisibility(View.GONE);
    }

    /** Puts the view in place of the message. */
    public void setCustomView(View view) {
        contentView.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentView.addView(view);
        hideMessage();
    }

    /** 0 hides the buttons, 1 shows the right one only, 2 both. */
    public void setButtonCount(int count) {
        buttonBar.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
        leftButton.setVisibility(count >= 2 ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(count >= 1 ? View.VISIBLE : View.GONE);
    }

    /** The single button. */
    public void setButton(CharSequence text, View.OnClickListener listener) {
        setButtonCount(1);
        setRightButton(text, listener);
    }

    public void setLeftButton(CharSequence text, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);
        setButtonCount(2);
    }

    public void setRightButton(CharSequence text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        if (buttonBar.getVisibility() != View.VISIBLE) {
            setButtonCount(1);
        }
    }

    /** Places the dialog's top left corner at x, y on the screen. */
    public void setLocation(int x, int y) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        window.setAttributes(params);
    }
}
