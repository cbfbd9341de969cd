// Stand-in for androidx.viewbinding.ViewBindings under the minified name app.views.ViewFinder
// (findView is findChildViewById) that the view-binding classes call: hands on to the library.
package app.views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findView(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
