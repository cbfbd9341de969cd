/*
 * Adapts the voice-recognition audio repository interface onto a remote engine binder. Starting
 * binds a callback for a word, stopping releases the engine, and prompting binds a listener whose
 * callback does nothing. Every remote call catches and prints any exception, so callers get no
 * error, and after a failed startListening the onEnd callback does not fire.
 */
package voice.command;

import com.tortafen.service.AudioCallBack;
import com.tortafen.service.NaviKingA5i3DPlusEngineAidl;
import com.tortafen.vr.repo.VrAudioRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AidlVrAudioRepository implements VrAudioRepository {
    private final NaviKingA5i3DPlusEngineAidl aidl;

    public AidlVrAudioRepository(NaviKingA5i3DPlusEngineAidl aidl) {
        Intrinsics.checkNotNullParameter(aidl, "aidl");
        this.aidl = aidl;
    }

    @Override
    public void startListening(String word, final boolean original, final Function1 onEnd) {
        Intrinsics.checkNotNullParameter(word, "word");
        Intrinsics.checkNotNullParameter(onEnd, "onEnd");
        try {
            // The callback calls onEnd(true) only when audio turns off and original is false. An
            // enabled=true notice is ignored, and with original true this callback never calls
            // onEnd.
            this.aidl.bindAudioCallback(word, new AudioCallBack.AudioCallBackStub() {
                @Override
                public void setAudioEnabled(boolean enabled) {
                    if (enabled) {
                        return;
                    }
                    if (!original) {
                        onEnd.invoke(Boolean.TRUE);
                    }
                }
            });
            Unit unit = Unit.INSTANCE;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopListening() {
        try {
            // Listening ends by releasing the engine; a failure here is only printed.
            this.aidl.releaseEngine();
            Unit unit = Unit.INSTANCE;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playPrompt(String word) {
        Intrinsics.checkNotNullParameter(word, "word");
        try {
            // A prompt needs no completion signal, so its callback ignores every notice.
            this.aidl.bindAudioListener(word, new AudioCallBack.AudioCallBackStub() {
                @Override
                public void setAudioEnabled(boolean enabled) {
                }
            });
            Unit unit = Unit.INSTANCE;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
