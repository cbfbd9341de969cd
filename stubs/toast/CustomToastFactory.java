// Stand-in for the toast library the app used (a styled toast: tinted frame, icon, text); that
// library is not served here. Builds the same toast from framework views.
package toast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class CustomToastFactory {
    private CustomToastFactory() {
    }

    /**
     * A toast showing message on a rounded frame of tintColorRes (when shouldTint), with iconRes
     * before the text when withIcon. duration is Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static Toast custom(Context context, CharSequence message, int iconRes, int tintColorRes,
            int duration, boolean withIcon, boolean shouldTint) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(pad * 2);
        frame.setColor(shouldTint ? context.getResources().getColor(tintColorRes, context.getTheme()) : 0xFF353A3E);
        layout.setBackground(frame);
        if (withIcon && iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            if (shouldTint) {
                icon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            }
            icon.setPadding(0, 0, pad / 2, 0);
            layout.addView(icon);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(text);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
        return toast;
    }
}
