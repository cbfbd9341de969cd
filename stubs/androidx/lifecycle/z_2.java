// Stand-in for androidx.lifecycle.MutableLiveData under the minified name that the route list's
// view model (app.navi.ui.RouteListViewModel) holds; n(value) is MutableLiveData.setValue.
package androidx.lifecycle;

public class z_2<T> extends v_2<T> {
    public void n(T value) {
        setValue(value);
    }
}
