/*
 * Wraps a TTS model-setting store so that callers can read the selected model id and start saving
 * a model, and gives the wrapper value semantics over its three constructor arguments. Both
 * operations go through settingEngineWrapper.getStore(). context is passed only to saveModel,
 * while ttsSoundEngine takes part only in equality, hashing and toString.
 */
package tts.settings;

import android.content.Context;

import com.tortafen.model.tts.TtsModelId;
import com.tortafen.navi.TtsModelSetting;
import com.tortafen.navi.TtsSoundEngine;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import app.result.VoiceLanguageRequest;

public final class SettingTtsSoundEngineDataSource {
  private final Context context;
  private final TtsSoundEngine ttsSoundEngine;
  private final TtsModelSetting settingEngineWrapper;

  public SettingTtsSoundEngineDataSource(
      Context context,
      TtsSoundEngine ttsSoundEngine,
      TtsModelSetting settingEngineWrapper) {
    this.context = context;
    this.ttsSoundEngine = ttsSoundEngine;
    this.settingEngineWrapper = settingEngineWrapper;
  }

  public final String getModelId() {
    // The store's raw id goes through TtsModelId.constructor_impl before being returned as a
    // String.
    return TtsModelId.constructor_impl(this.settingEngineWrapper.getStore().getTtsModelId());
  }

  public final Object downloadModel(String id, VoiceLanguageRequest voiceLanguageRequest, Continuation continuation) {
    // The continuation is handed straight to the store, which lets the store suspend and later
    // resume the caller.
    Object result = this.settingEngineWrapper.getStore().saveModel(context, id, voiceLanguageRequest, continuation);

    // Applies the same rule as the repository: a result equal to COROUTINE_SUSPENDED is passed through, and
    // anything else becomes Unit.INSTANCE.
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof SettingTtsSoundEngineDataSource)) {
      return false;
    } else {
      SettingTtsSoundEngineDataSource that = (SettingTtsSoundEngineDataSource)other;
      // Fields are compared in declaration order with null-aware equality, and the first mismatch
      // returns false.
      if (!Intrinsics.areEqual(this.context, that.context)) {
        return false;
      } else if (!Intrinsics.areEqual(this.ttsSoundEngine, that.ttsSoundEngine)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.settingEngineWrapper, that.settingEngineWrapper);
      }
    }
  }

  @Override
  public int hashCode() {
    // Example: context hash 5, engine null and wrapper hash 7 give (5*31+0)*31+7 = 4812. Only the
    // engine term is null-checked.
    int result = this.context.hashCode();
    TtsSoundEngine engine = this.ttsSoundEngine;
    int combined = (result * 31 + (engine == null ? 0 : engine.hashCode())) * 31;
    TtsModelSetting wrapper = this.settingEngineWrapper;
    return combined + wrapper.hashCode();
  }

  @Override
  public String toString() {
    Context context = this.context;
    TtsSoundEngine engine = this.ttsSoundEngine;
    TtsModelSetting wrapper = this.settingEngineWrapper;
    return "SettingTtsSoundEngineDataSource(context=" + context + ", ttsSoundEngine=" + engine + ", settingEngineWrapper=" + wrapper + ")";
  }
}
