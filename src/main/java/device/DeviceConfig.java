/*
 * Immutable value holder for an app version, device model, model name, device id and vendor.
 * Equality, hashing and the string form all use every one of the five fields. A second constructor
 * takes the model from Build.MODEL when mask bit 2 is set, ignoring the model argument.
 */
package device;

import android.os.Build;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceConfig {

    private final String appVersion;

    private final String model;

    private final String modelName;

    private final String deviceId;

    private final String vendor;

    public DeviceConfig(String appVersion, String model, String modelName, String deviceId, String vendor) {
        // All five values must be non-null; a null throws from the Kotlin null check before any
        // field is set.
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(modelName, "modelName");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(vendor, "vendor");
        this.appVersion = appVersion;
        this.model = model;
        this.modelName = modelName;
        this.deviceId = deviceId;
        this.vendor = vendor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceConfig)) {
            return false;
        }
        DeviceConfig deviceConfig = (DeviceConfig) obj;
        if (!Intrinsics.areEqual(this.appVersion, deviceConfig.appVersion) || !Intrinsics.areEqual(this.model, deviceConfig.model) || !Intrinsics.areEqual(this.modelName, deviceConfig.modelName) || !Intrinsics.areEqual(this.deviceId, deviceConfig.deviceId) || !Intrinsics.areEqual(this.vendor, deviceConfig.vendor)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the fields in declaration order, consistent with
        // equals.
        return (((((((this.appVersion.hashCode() * 31) + this.model.hashCode()) * 31) + this.modelName.hashCode()) * 31) + this.deviceId.hashCode()) * 31) + this.vendor.hashCode();
    }

    @Override
    public String toString() {
        return "DeviceConfig(appVersion=" + this.appVersion + ", model=" + this.model + ", modelName=" + this.modelName + ", deviceId=" + this.deviceId + ", vendor=" + this.vendor + ')';
    }

    public DeviceConfig(String appVersion, String model, String modelName, String deviceId, String vendor, int mask, DefaultConstructorMarker marker) {
        // Only bit value 2, the model position, is honoured. Other mask bits are ignored and the
        // other arguments are used as given, so they must still be non-null.
        this(appVersion, (mask & 2) != 0 ? Build.MODEL : model, modelName, deviceId, vendor);
    }
}
