/*
 * Unchecked exception for reading a fragment's retain-instance setting; it carries only the
 * fragment and a fixed message naming it.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class GetRetainInstanceException extends RetainInstanceException {
    public GetRetainInstanceException(Fragment fragment) {

        super(fragment, "Attempting to get retain instance for fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
