/*
 * Marks a one-time work request builder as expedited with the given out-of-quota policy only when
 * DeviceUtils.INSTANCE.isAtLeastS() returns true; otherwise the builder is unchanged. The same
 * builder is returned for chaining.
 */
package app.work;

import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;

import app.util.DeviceUtils;

public abstract class ExpeditedWork {

    public static final OneTimeWorkRequest.Builder applyExpedited(OneTimeWorkRequest.Builder builder, OutOfQuotaPolicy outOfQuotaPolicy) {

        return applyExpeditedIfSupported(builder, outOfQuotaPolicy);
    }

    private static final OneTimeWorkRequest.Builder applyExpeditedIfSupported(OneTimeWorkRequest.Builder builder, OutOfQuotaPolicy outOfQuotaPolicy) {

        if (DeviceUtils.INSTANCE.isAtLeastS()) {
            builder.setExpedited(outOfQuotaPolicy);
        }

        return builder;
    }
}
