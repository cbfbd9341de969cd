/*
 * Abstract unchecked base for the fragment exceptions: it keeps the offending fragment and exposes
 * it through getFragment. Each subclass supplies the message text.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class FragmentException extends RuntimeException {
    private final Fragment fragment;

    public FragmentException(Fragment fragment, String message) {
        // A null fragment is rejected here even when a subclass has already built its message from
        // it.
        super(message);
        Intrinsics.checkNotNullParameter(fragment, "fragment");

        this.fragment = fragment;
    }

    public final Fragment getFragment() {
        return this.fragment;
    }
}
