/*
 * Unchecked exception for reading a fragment's target request code; it adds no fields beyond the
 * fragment and its message.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class GetTargetRequestCodeException extends TargetFragmentException {
    public GetTargetRequestCodeException(Fragment fragment) {

        super(fragment, "Attempting to get target request code from fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
