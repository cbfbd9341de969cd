/*
 * Unchecked exception for setting a fragment's user-visible hint. It stores the requested boolean,
 * and the message shows it as "true" or "false".
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class SetUserVisibleHintException extends FragmentException {
    private final boolean userVisibleHint;

    public SetUserVisibleHintException(Fragment fragment, boolean userVisibleHint) {

        super(fragment, "Attempting to set user visible hint to " + userVisibleHint + " for fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");

        this.userVisibleHint = userVisibleHint;
    }
}
