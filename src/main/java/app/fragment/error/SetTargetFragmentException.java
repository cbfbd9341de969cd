/*
 * Unchecked exception for setting another fragment as target with a request code. It keeps both
 * values, and the message lists them in the order target, code, fragment.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class SetTargetFragmentException extends TargetFragmentException {

    private final Fragment targetFragment;
    private final int requestCode;

    public SetTargetFragmentException(Fragment fragment, Fragment targetFragment, int requestCode) {
        // For example, request code 5 gives "...with request code 5 for fragment ...", with each
        // fragment printed through its toString.
        super(fragment, "Attempting to set target fragment " + targetFragment + " with request code " + requestCode + " for fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(targetFragment, "targetFragment");

        this.targetFragment = targetFragment;
        this.requestCode = requestCode;
    }
}
