// Stand-in for androidx.lifecycle.LiveData under the minified name that the route list's view
// model (app.navi.ui.RouteListViewModel) exposes; it is the real LiveData.
package androidx.lifecycle;

public abstract class v_2<T> extends LiveData<T> {
}
