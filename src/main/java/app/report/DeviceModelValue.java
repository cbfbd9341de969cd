/*
 * Supplies the text of a DeviceModel form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to DeviceModel, throws on null and returns
 * getValue() as given.
 */
package app.report;

import com.tortafen.model.DeviceModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeviceModelValue extends Lambda implements Function1 {
    public static final DeviceModelValue INSTANCE = new DeviceModelValue();

    DeviceModelValue() {
        super(1);
    }

    public final String extractValue(DeviceModel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((DeviceModel)p1);
    }
}
