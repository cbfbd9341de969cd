/*
 * Fills the settings repository with fixed answers: each setter and resetSettings only rejects a
 * null argument and stores nothing, while each getter returns false or 0 no matter what was set
 * before.
 */
package obtetec;

import android.content.Context;

import com.tortafen.service.helper.VrSettingsRepository;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VrSettingsStub implements VrSettingsRepository {
    @Override
    public void setSpeed(Context ctx, int speed) {
        // checkNotNullParameter throws when ctx is null, so callers still get the non-null
        // contract even though the speed is discarded.
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // no-op
    }

    @Override
    public void setVoiceVolume(Context ctx, int volume) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // no-op
    }

    @Override
    public void saveVoiceList(Context context, List list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");
    }

    @Override
    public boolean isVrOn(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Fixed false; because nothing is stored, earlier setSpeed or saveVoiceList calls never
        // change it.
        return false;
    }

    @Override
    public int getSpeed(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return 0;
    }

    @Override
    public boolean isEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return false;
    }

    @Override
    public int getVolume(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return 0;
    }

    @Override
    public void resetSettings(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
