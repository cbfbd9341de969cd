/*
 * Unchecked exception for reading a fragment's target fragment; it holds only the fragment and a
 * message built from it.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class GetTargetFragmentException extends TargetFragmentException {
    public GetTargetFragmentException(Fragment fragment) {

        super(fragment, "Attempting to get target fragment from fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
