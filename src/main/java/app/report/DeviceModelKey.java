/*
 * Supplies the key of a DeviceModel form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to DeviceModel, throws on null and returns
 * getKey().
 */
package app.report;

import com.tortafen.model.DeviceModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeviceModelKey extends Lambda implements Function1 {
    public static final DeviceModelKey INSTANCE = new DeviceModelKey();

    DeviceModelKey() {
        super(1);
    }

    public final String extractKey(DeviceModel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((DeviceModel)p1);
    }
}
