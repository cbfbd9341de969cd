/*
 * Answers voice-language queries from the model categories that an Engine's TTS sound engine
 * reports, and delegates saving and reading the selected model to SettingTtsSoundEngineDataSource.
 * The constructor loads the category list once. It then builds a fixed map from three categories
 * (Mandarin, Taiwanese Hokkien, English) to their voice models. Later lookups read that snapshot
 * and never reload it. usePrivilege switches both voice filtering and language-code selection
 * between a model's privilege API name and the shared service API name.
 */
package tts.settings;

import com.tortafen.core.data.repository.setting.voice.PrefSettingVoiceLanguageRepository;
import com.tortafen.engine.Engine;
import com.tortafen.engine.extension.TtsModelCategoryExtensionKt;
import com.tortafen.model.tts.TtsCategoryEnum;
import com.tortafen.model.tts.TtsModelId;
import com.tortafen.model.tts.TtsVoiceModel;
import com.tortafen.navi.TtsSoundEngine;
import com.tortafen.web.WebRequestFactory.ServiceNameHolder;

import kotlin.TuplesKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.result.VoiceLanguageRequest;

public final class TtsVoiceLanguageRepository implements PrefSettingVoiceLanguageRepository {
  private final boolean usePrivilege;

  /**
   * Null when there is no engine or the engine has no TTS sound engine; it is set once, in the
   * constructor.
   */
  private final List modelCategoryList;
  private final SettingTtsSoundEngineDataSource ttsSoundEngineDataSource;
  private final CoroutineDispatcher dispatcher;
  private final Engine engine;

  private final Map<TtsCategoryEnum, List<TtsVoiceModel>> voiceModelsByCategory;

  public TtsVoiceLanguageRepository(
      Engine engine,
      SettingTtsSoundEngineDataSource settingTtsSoundEngineDataSource,
      boolean usePrivilege,
      CoroutineDispatcher defaultDispatcher
  ) {
    this.engine = engine;
    this.ttsSoundEngineDataSource = settingTtsSoundEngineDataSource;
    this.usePrivilege = usePrivilege;
    this.dispatcher = defaultDispatcher;
    // This must run before the map is built, because getVoiceModelList reads modelCategoryList,
    // which would still be null if the two steps were swapped.
    this.modelCategoryList = loadModelCategoryList();

    // mapOf with several pairs keeps insertion order, so getVoiceName checks Mandarin first, then
    // Taiwanese Hokkien, then English.
    this.voiceModelsByCategory = MapsKt.mapOf(
            TuplesKt.to(TtsCategoryEnum.MANDARIN, getVoiceModelList(TtsCategoryEnum.MANDARIN)),
            TuplesKt.to(TtsCategoryEnum.TAIWANESE_HOKKIEN, getVoiceModelList(TtsCategoryEnum.TAIWANESE_HOKKIEN)),
            TuplesKt.to(TtsCategoryEnum.ENGLISH, getVoiceModelList(TtsCategoryEnum.ENGLISH)));
  }

  // Default-argument constructor: bit 8 of the mask means the dispatcher was omitted.
  public TtsVoiceLanguageRepository (
          Engine engine,
          SettingTtsSoundEngineDataSource settingTtsSoundEngineDataSource,
          boolean usePrivilege,
          CoroutineDispatcher defaultDispatcher,
          int mask,
          DefaultConstructorMarker marker) {
    this(
            engine,
            settingTtsSoundEngineDataSource,
            usePrivilege,
            (mask & 8) != 0 ? Dispatchers.getDefault() : defaultDispatcher
    );

  }

  @Override
  public Map<TtsCategoryEnum, List<TtsVoiceModel>> getLanguageMap() {
    return voiceModelsByCategory;
  }

  @Override
  public Object setVoiceLanguage(String modelId, VoiceLanguageRequest request, Continuation continuation) {
    Object result = ttsSoundEngineDataSource.downloadModel(modelId, request, continuation);
    // A result equal to COROUTINE_SUSPENDED is passed back unchanged. Any other result is replaced by Unit.INSTANCE,
    // so the caller never sees the data source's own return value.
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }

  @Override
  public List<TtsVoiceModel> getVoicesFor(String apiName) {
    // Only the Mandarin list is searched, whatever apiName is.
    List<TtsVoiceModel> target = this.getLanguageMap().get(TtsCategoryEnum.MANDARIN);
    if (target != null) {
      List<TtsVoiceModel> filtered = new ArrayList<>();
      for (TtsVoiceModel it : target) {
        // With usePrivilege, a model passes only if it is privileged and its privilege API name
        // equals apiName; without it, every privileged model passes and apiName is ignored.
        if (this.usePrivilege ? it.getPrivilege() && Intrinsics.areEqual(it.getPrivilegeApiName__Pu8Ezk(), apiName) : it.getPrivilege()) {
          filtered.add(it);
        }
      }
      return filtered;
    } else {
      return CollectionsKt.emptyList();
    }
  }

  @Override
  public String toLanguageCode(TtsVoiceModel ttsVoiceModel) {
    // With usePrivilege the code comes from the model itself; otherwise every model maps to the
    // same service API name.
    return this.usePrivilege ?  ttsVoiceModel.getPrivilegeApiName__Pu8Ezk() : ServiceNameHolder.INSTANCE.getApiName();
  }

  @Override
  public String getSelectedLanguage() {
    return this.ttsSoundEngineDataSource.getModelId();
  }

  @Override
  public TtsVoiceModel getVoiceModel(String id) {
    // Searches the raw category list rather than the three-category map, so models outside
    // Mandarin, Taiwanese Hokkien and English can also be found.
    return   TtsModelCategoryExtensionKt.findTtsVoiceModel_hiyKVfI(this.modelCategoryList, id);
  }

  @Override
  public String getVoiceName(String id) {
    // Scans the map entries in order and returns the category id of the first list that contains a
    // model with this id; it returns null when no list contains one.
    Iterator entryIterator = this.getLanguageMap().entrySet().iterator();

    Map.Entry match;
    do {
      if (!entryIterator.hasNext()) {
        match = null;
        break;
      }

      Map.Entry element = (Map.Entry)entryIterator.next();
      Iterable models = (Iterable)element.getValue();
      boolean anyMatch;
      // An empty list is skipped without iterating.
      if ((models instanceof Collection) && ((Collection)models).isEmpty()) {
        anyMatch = false;
      } else {
        Iterator modelIterator = models.iterator();

        while(true) {
          if (modelIterator.hasNext()) {
            TtsVoiceModel model = (TtsVoiceModel)modelIterator.next();
            // Ids are compared with TtsModelId.equals_impl0; non-matching models are skipped and
            // the scan continues.
            if (!TtsModelId.equals_impl0(model.getModelIdentifier_P6KQlYI(), id)) {
              continue;
            }

            anyMatch = true;
            break;
          }

          anyMatch = false;
          break;
        }
      }

      if (anyMatch) {
        match = element;
        break;
      }
    } while(true);

    TtsCategoryEnum category = match != null ? (TtsCategoryEnum)match.getKey() : null;
    return category != null ? category.getCategoryId_9_wuUDw() : null;
  }

  public final List loadModelCategoryList() {
    // A missing engine or sound engine yields null instead of a list.
    TtsSoundEngine it = this.engine != null ? this.engine.getTtsSoundEngine() : null;
    return it != null ? it.getModelCategoryList() : null;
  }

  public final List<TtsVoiceModel> getVoiceModelList(TtsCategoryEnum type) {
    return TtsModelCategoryExtensionKt.getTtsVoiceModelList(
            this.modelCategoryList,
            type
    );
  }


}
