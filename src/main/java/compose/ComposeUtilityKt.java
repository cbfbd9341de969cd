/*
 * Converts a dimension resource into a Compose text size and holds a few fixed sp and dimension
 * constants. The conversion is wrapped in composition trace events when tracing is active.
 */
package compose;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.unit.a_2;

public abstract class ComposeUtilityKt {
    /**
     * Each sp constant is a TextUnit packed into a long; the two float constants below come from
     * a_2.f.
     */
    private static final long textSize16 = TextUnitKt.getSp(16);
    private static final long textSize20 = TextUnitKt.getSp(20);
    private static final long textSize30 = TextUnitKt.getSp(30);
    private static final long textSize36 = TextUnitKt.getSp(36);
    private static final float dimen12 = a_2.f(12);
    private static final float dimen16 = a_2.f(16);

    public static final long fontDimensionResource(int resId, Composer composer, int changed) {
        // The ComposerKt.traceEventStart call and the ComposerKt.traceEventEnd call both depend on ComposerKt.isTraceInProgress(), so keep them paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2081834463, changed, -1, "com.tortafen.core.ui.compose.fontDimensionResource (ComposeUtility.kt:11)");
        }
        // The resource's dp number is reused as an sp number, so a 16dp resource gives 16.sp.
        // changed & 14 passes on only the bits of changed that belong to resId.
        long fontSize = TextUnitKt.getSp(PrimitiveResources_androidKt.dimensionResource(resId, composer, changed & 14));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return fontSize;
    }
}
