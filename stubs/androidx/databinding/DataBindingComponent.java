// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served): the
// interface the data-binding compiler generates for an app; this app declares no binding adapters,
// so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
