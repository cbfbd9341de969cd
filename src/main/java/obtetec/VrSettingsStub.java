package obtetec;

import android.content.Context;

import com.tortafen.service.helper.VrSettingsRepository;

import java.util.List;

import rb.q_2;

/**
 * Settings repository that keeps nothing. Setters only check their arguments, and reads return
 * fixed values: VR off, disabled, speed 0 and volume 0.
 */
public final class VrSettingsStub implements VrSettingsRepository {
    @Override
    public void setSpeed(Context ctx, int speed) {
        q_2.g(ctx, "ctx");
        // no-op
    }

    @Override
    public void setVoiceVolume(Context ctx, int volume) {
        q_2.g(ctx, "ctx");
        // no-op
    }

    /**
     * The list is checked for null and otherwise ignored, so saved voices are not kept.
     */
    @Override
    public void saveVoiceList(Context context, List list) {
        q_2.g(context, "context");
        q_2.g(list, "list");
    }

    @Override
    public boolean isVrOn(Context context) {
        q_2.g(context, "context");
        return false;
    }

    @Override
    public int getSpeed(Context ctx) {
        q_2.g(ctx, "ctx");
        return 0;
    }

    @Override
    public boolean isEnabled(Context context) {
        q_2.g(context, "context");
        return false;
    }

    @Override
    public int getVolume(Context ctx) {
        q_2.g(ctx, "ctx");
        return 0;
    }

    @Override
    public void resetSettings(Context context) {
        q_2.g(context, "context");
    }
}
