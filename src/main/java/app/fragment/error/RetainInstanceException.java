/*
 * Abstract parent shared by the get and set retain-instance exceptions; it adds nothing beyond the
 * fragment and message.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class RetainInstanceException extends FragmentException {
    public RetainInstanceException(Fragment fragment, String message) {
        super(fragment, message);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
