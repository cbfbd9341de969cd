/*
 * Lists the known voices, pairing each voice's model identifier with the drawable shown for it;
 * TtsVoiceUtils scans these constants in declaration order to map an identifier to its image.
 */
package ui.login;

import app.res.ResDrawable;

import com.tortafen.model.tts.TtsModelId;

public enum TtsVoice {
    AMBER_AN(TtsModelId.constructor_impl("C7D8E9F0-1A2B-3C4D-5E6F-7G8H9I0J1K2L"), ResDrawable.voiceAmberAn),
    AMBER_AN_V2(TtsModelId.constructor_impl("C946933E-F6CB-4634-885C-3F43C86A2043"), ResDrawable.voiceAmberAnV2),
    CHT_01(TtsModelId.constructor_impl("A0E4F1D2-3B5C-4A7F-8D6C-9E5A0B1D3E7F"), ResDrawable.voiceCht01),
    CHT_02(TtsModelId.constructor_impl("B1C2D3E4-F5A6-7B8C-9D0E-1F2A3B4C5D6E"), ResDrawable.voiceCht02),
    TAI_01(TtsModelId.constructor_impl("C1D2E3F4-G5H6-7I8J-9K0L-1M2N3O4P5Q6R"), ResDrawable.voiceTai01),
    ENG_01(TtsModelId.constructor_impl("E1F2G3H4-I5J6-K7L8-M9N0-O1P2Q3R4S5T"), ResDrawable.voiceEng01),
    CHT_MALE_KITT(TtsModelId.constructor_impl("A19E283F-8AAC-4ABB-AE65-ECA60E482EB4"), ResDrawable.voiceChtMaleKitt),
    CHT_MALE_01_XIA_LIGHT(TtsModelId.constructor_impl("A19E283F-8AAC-4ABB-AE65-ECA60E482EB5"), ResDrawable.voiceChtMale01XiaLight);

    /**
     * Holds the value built by TtsModelId.constructor_impl and later compared with
     * TtsModelId.equals_impl0; if two constants share an identifier, the earlier one wins the
     * lookup.
     */
    private final String modelIdentifier;
    /**
     * Resource id returned by TtsVoiceUtils.toDrawableResId when this constant matches.
     */
    private final int drawableResId;

    TtsVoice(String modelIdentifier, int drawableResId) {
        this.modelIdentifier = modelIdentifier;
        this.drawableResId = drawableResId;
    }

    public final int getDrawableResId() {
        return drawableResId;
    }

    public final String getModelIdentifier() {
        return this.modelIdentifier;
    }
}
