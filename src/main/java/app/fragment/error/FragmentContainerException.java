/*
 * Unchecked exception for adding a fragment through a <fragment> tag into a container; the message
 * names both, and the container is stored without a null check.
 */
package app.fragment.error;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentContainerException extends FragmentException {

    private final ViewGroup container;

    public FragmentContainerException(Fragment fragment, ViewGroup viewGroup) {

        super(fragment, "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + viewGroup);
        Intrinsics.checkNotNullParameter(fragment, "fragment");

        this.container = viewGroup;
    }
}
