// Stand-in for androidx.viewbinding.ViewBindings under the minified name views.ViewFinder that the
// view-binding classes call: hands on to the library.
package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
