package voice.tmc;

import com.tortafen.model.vr.action.CommonAction;

/**
 * Tells whether an utterance names the real-time traffic page: gives the page's name when it
 * does, an empty string when it doesn't (other traffic phrases are left to the command table).
 */
public final class TmcMatcher {
    public String match(String text) {
        return text != null && text.contains(CommonAction.AUTOKING_TMC_SUB) ? CommonAction.AUTOKING_TMC_SUB : "";
    }
}
