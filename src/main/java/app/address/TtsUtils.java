/*
 * Reports whether a TTS engine offers at least one voice model marked privileged.
 * hasPrivilegedVoice walks the engine's categories in order and, within each, its models,
 * returning true at the first model whose privilege flag is set and false once all categories are
 * exhausted.
 */
package app.address;

import com.tortafen.model.tts.TtsModelCategory;
import com.tortafen.model.tts.TtsVoiceModel;
import com.tortafen.navi.TtsSoundEngine;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class TtsUtils {

    public static final boolean hasPrivilegedVoice(TtsSoundEngine ttsSoundEngine) {

        Iterable<TtsModelCategory> categories = ttsSoundEngine.getModelCategoryList();
        boolean result;
        // true if any category holds a voice model whose privilege is set
        if (categories instanceof Collection && ((Collection) categories).isEmpty()) {
            result = false;
        } else {
            Iterator<TtsModelCategory> collection = categories.iterator();
            do {
                if (!collection.hasNext()) {
                    result = false;
                    break;
                }
                TtsModelCategory element = collection.next();
                boolean anyResult = false;
                // A null category yields a null model list, so it is skipped and the scan moves to
                // the next category.
                List<TtsVoiceModel> models = element != null ? element.getModels() : null;
                if (models != null) {
                    Iterable models2 = models;
                    // The emptiness shortcut applies only when the Iterable is a Collection; any
                    // other Iterable is simply iterated, which gives the same false result when
                    // empty.
                    if (models2 instanceof Collection && ((Collection) models2).isEmpty()) {
                        anyResult = false;
                    } else {
                        Iterator<TtsVoiceModel> modelColl = models2.iterator();
                        do {
                            if (!modelColl.hasNext()) {
                                anyResult = false;
                                break;
                            }
                            TtsVoiceModel pr = modelColl.next();
                            boolean privilege = pr.getPrivilege();
                            if (privilege) {
                                anyResult = true;
                                break;
                            }
                        } while (true);
                    }
                    // Breaking the outer loop here returns true at once; otherwise the outer loop
                    // continues with the next category.
                    if (anyResult) {
                        result = true;
                        break;
                    }
                }
            } while (true);
        }
        return result;
    }


}
