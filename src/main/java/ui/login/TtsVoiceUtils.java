/*
 * Converts voice models into UI items: it looks up each voice's drawable in TtsVoice, derives a
 * category label from the language, and decides whether a privileged voice needs a hint.
 */
package ui.login;

import app.res.ResDrawable;
import app.settings.voice.PickUpStatus;
import app.settings.voice.TtsUiItem;

import com.tortafen.model.tts.TtsCategoryEnum;
import com.tortafen.model.tts.TtsModelId;
import com.tortafen.model.tts.TtsVoiceModel;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class TtsVoiceUtils {

    /**
     * Scans TtsVoice in declaration order and returns the first match's drawable; an identifier
     * matching no constant gets ResDrawable.voiceDefault.
     */
    public static final int toDrawableResId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "$this$asDrawableResId");
        TtsVoice[] values = TtsVoice.values();
        int length = values.length;

        TtsVoice voice = null;
        int i = 0;
        while (i < length) {
            TtsVoice item = values[i];
            TtsVoice candidate = TtsModelId.equals_impl0(id, item.getModelIdentifier()) ? item : null;
            if (candidate != null) {
                voice = candidate;
                break;
            } else {
                i++;
            }
        }

        return voice != null ? voice.getDrawableResId() : ResDrawable.voiceDefault;
    }

    private static final String getCategoryLabel(TtsCategoryEnum type) {
        String categoryLabel;
        // MANDARIN gets no label, TAIWANESE_HOKKIEN and ENGLISH share one fixed label, and any
        // other constant throws NoWhenBranchMatchedException.
        switch (type) {
            case MANDARIN:
                categoryLabel = null;
                break;

            case TAIWANESE_HOKKIEN:
            case ENGLISH:
                categoryLabel = "\u570b\u8a9e\u64ad\u5831\u8def\u540d";
                break;

            default:
                throw new NoWhenBranchMatchedException();
        }
        return categoryLabel;
    }

    public static final TtsUiItem toVoiceItem(
            TtsVoiceModel model,
            TtsCategoryEnum type,
            boolean useSubtitle,
            PickUpStatus status
    ) {
        Intrinsics.checkNotNullParameter(model, "<this>");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(status, "status");

        // The hint shows only for privileged voices not yet active: privilege true with HAS_ACTIVE
        // gives false, privilege true with any other status gives true, and a voice without
        // privilege never shows it.
        boolean shouldHintLabel = model.getPrivilege() && status != PickUpStatus.HAS_ACTIVE;
        // The model identifier feeds both the item's id and the drawable lookup, and the last
        // argument is always null.
        return new TtsUiItem(
                model.getModelIdentifier_P6KQlYI(),
                model.getDisplayName_7YuyXQM(),
                getCategoryLabel(type),
                model.getPrivilege(),
                useSubtitle,
                shouldHintLabel,
                toDrawableResId(model.getModelIdentifier_P6KQlYI()),
                null
        );
    }
}
