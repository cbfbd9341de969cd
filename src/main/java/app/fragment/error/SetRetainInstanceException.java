/*
 * Unchecked exception for changing a fragment's retain-instance setting; it carries only the
 * fragment and a fixed message naming it.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class SetRetainInstanceException extends RetainInstanceException {
    public SetRetainInstanceException(Fragment fragment) {
        super(fragment, "Attempting to set retain instance for fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
