/*
 * Loads the AI camera settings list with its states from NaviPrefs for a given context, throwing
 * through Kotlin null checks if the context or the returned list is null.
 */
package activation;

import android.content.Context;

import com.tortafen.navi.NaviPrefs;
import com.tortafen.ui.repo.IRepository;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Repository implementation for AiCamera
 */
public final class AiCameraRepository implements IRepository {

    public final ArrayList loadAiCameraSettings(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final ArrayList result = NaviPrefs.AiCameraSettings.getAiCameraSettingsWithState(context);
        Intrinsics.checkNotNullExpressionValue(result, "GetAICameraSettingsFromSharedPreferences(context)");
        return result;
    }
}
