// Stand-in for androidx.lifecycle.ViewModelStore under the minified name that the floating
// voice window's service (com.tortafen.service.FloatWindowService) names; it is the real store.
package androidx.lifecycle;

public class w0_2 extends ViewModelStore {
}
