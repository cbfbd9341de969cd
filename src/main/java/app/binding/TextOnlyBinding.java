/*
 * Provides a ViewBinding over a RelativeLayout root whose message_text child is required; bind()
 * finds that child, throws if it is absent, and otherwise wraps the root together with it.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import app.res.ResId;

public final class TextOnlyBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView messageText;

    public final RelativeLayout containerLayout;

    private TextOnlyBinding(RelativeLayout rootView, TextView messageText, RelativeLayout containerLayout) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.containerLayout = containerLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * A missing message_text throws NullPointerException naming the id's resource entry; a root
     * that is not a RelativeLayout throws ClassCastException at the casts below.
     */
    public static TextOnlyBinding bind(View rootView) {
        TextView messageText = ViewBindings.findChildViewById(rootView, ResId.message_text);
        if (messageText == null) {
            String resourceName = rootView.getResources().getResourceName(ResId.message_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root view doubles as the container layout
        RelativeLayout containerLayout = (RelativeLayout)rootView;

        return new TextOnlyBinding((RelativeLayout)rootView, messageText, containerLayout);
    }
}
