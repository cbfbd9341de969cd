package voice.analysis;

import kotlin.jvm.internal.DefaultConstructorMarker;
import voice.command.AnalyzeResult;

/**
 * What VoiceCommandParser makes of an utterance: an action to carry out at once, or a result to
 * confirm with the driver first (a search, or an utterance with no argument).
 */
public abstract class AnalysisResult {
    private final AnalyzeResult result;

    private AnalysisResult(AnalyzeResult result) {
        this.result = result;
    }

    public final AnalyzeResult getResult() {
        return result;
    }

    /** A command that runs as it is. */
    public static final class ActionResult extends AnalysisResult {
        public ActionResult(AnalyzeResult result) {
            super(result);
        }
    }

    /** A result to confirm; isNearby asks for a search around the car, isNearbyDestination around the destination. */
    public static final class ConfirmResult extends AnalysisResult {
        private final boolean isNearby;
        private final boolean isNearbyDestination;

        public ConfirmResult(AnalyzeResult result, boolean isNearby, boolean isNearbyDestination) {
            super(result);
            this.isNearby = isNearby;
            this.isNearbyDestination = isNearbyDestination;
        }

        /** Bit 2 of mask defaults isNearby to false, bit 4 isNearbyDestination. */
        public ConfirmResult(AnalyzeResult result, boolean isNearby, boolean isNearbyDestination, int mask, DefaultConstructorMarker marker) {
            this(result, (mask & 2) == 0 && isNearby, (mask & 4) == 0 && isNearbyDestination);
        }

        public boolean isNearby() {
            return isNearby;
        }

        public boolean isNearbyDestination() {
            return isNearbyDestination;
        }
    }
}
