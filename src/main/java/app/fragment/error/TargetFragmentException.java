/*
 * Abstract parent of the get and set target-fragment exceptions; it adds no state of its own.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class TargetFragmentException extends FragmentException {
    public TargetFragmentException(Fragment fragment, String message) {

        super(fragment, message);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
