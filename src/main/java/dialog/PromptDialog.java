package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.res.ResourceIds4;

/**
 * The one-time hint on the trip attractions page: how to add places to a day and reorder them.
 * A tap anywhere closes it.
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(context);
        text.setText(ResourceIds4.trip_attractions_prompt);
        text.setPadding(48, 48, 48, 48);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        setContentView(text);
    }

    public void close() {
        dismiss();
    }
}
