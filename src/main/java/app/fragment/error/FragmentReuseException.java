/*
 * Unchecked exception for reusing a fragment that already had an ID. It stores that previous ID,
 * which, unlike the fragment's container in FragmentContainerException, must not be null.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentReuseException extends FragmentException {
    private final String previousFragmentId;

    public FragmentReuseException(Fragment fragment, String previousFragmentId) {

        super(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(previousFragmentId, "previousFragmentId");

        this.previousFragmentId = previousFragmentId;
    }
}
