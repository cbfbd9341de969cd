/*
 * Turns a recognized utterance into an AnalysisResult: an ActionResult when the text maps to a
 * command, or a ConfirmResult asking the user to confirm a search text. The command table and the
 * replace table come from assets through loadCommandInfo and loadReplaceTable. Until the command
 * table is loaded, the command and action stages match nothing, so analyze can end only in a
 * traffic match, an intersection or a confirmation. analyze feeds the text through a traffic
 * matcher, the command table, an intersection parser and the action table in turn, while string
 * helpers strip trigger phrases and join road names into arguments.
 */
package voice.command;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import app.voice.AddressTools;
import app.voice.command.VoiceCommand;

import com.tortafen.vr.model.struct.ActionInfo;
import com.tortafen.vr.model.struct.ReplaceTable;
import com.tortafen.vr.model.struct.VrCommandInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import voice.analysis.AnalysisResult;
import voice.tmc.TmcMatcher;

public final class VoiceCommandParser {
    /**
     * These prefixes are stripped from the final confirmation text; they are tried in list order
     * and at most one is removed.
     */
    private final ArrayList openKeywords;
    /**
     * Recognizes traffic phrases; an empty string from match means no match.
     */
    private final TmcMatcher tmcMatcher;
    private final boolean useReplace;
    /**
     * Null until loadReplaceTable succeeds; while it is null, replaceText returns its input
     * unchanged.
     */
    private ReplaceTable replaceTable;
    /**
     * Null until loadCommandInfo succeeds; while it is null, analyzeCommand and analyzeAction
     * return null and parseIntersection strips no keywords.
     */
    private VrCommandInfo commandInfo;

    public enum WaypointMode {
        EMPTY,
        ADD_WAYPOINT,
        EXTEND_DEST,
        REPLACE_DEST;

        public static final Companion Companion = new Companion(null);


        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }

    /**
     * With useReplace, analyze rewrites input through the replace table before any matching.
     */
    public VoiceCommandParser(boolean useReplace) {
        this.useReplace = useReplace;
        this.openKeywords = CollectionsKt.arrayListOf("搜尋", "導航到", "我要去", "我想去", "帶我去","帶我到");
        this.tmcMatcher = new TmcMatcher();
    }

    public VoiceCommandParser(boolean useReplace, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // If bit 0 of mask is set, useReplace was omitted and defaults to false.
        this((mask & 1) != 0 ? false : useReplace);
    }

    /**
     * Matches data against the action table and removes every sentence of the matched action to
     * leave the argument, then builds a result for that command. Null means no action matched or
     * the command has no case here, and analyze then falls through to its confirmation.
     */
    private final AnalysisResult analyzeAction(String data) {
        VrCommandInfo vrCommandInfo = this.commandInfo;
        AnalysisResult result = null;
        if (vrCommandInfo != null) {
            Pair actionPair = vrCommandInfo.checkAction(data);
            if (actionPair != null) {
                // removeSentences deletes each trigger sentence wherever it appears, not only at
                // the start: with a sentence "S" and data "S台北", content is "台北".
                String content = removeSentences(data, ((ActionInfo) actionPair.getFirst()).getSentences());
                // An utterance that was nothing but the trigger phrase carries no argument, so,
                // except for FM and AM, it is sent back for confirmation with no text.
                if (content.length() == 0 && actionPair.getSecond() != VoiceCommand.FM && actionPair.getSecond() != VoiceCommand.AM) {
                    // Mask 14 leaves only the NONE command, with empty text.
                    return new AnalysisResult.ConfirmResult(new AnalyzeResult(VoiceCommand.NONE, null, 0, 0.0d, 14, (DefaultConstructorMarker) null), false, false, 6, (DefaultConstructorMarker) null);
                }
                VoiceCommand command = (VoiceCommand) actionPair.getSecond();
                switch (command) {
                    case OPEN: {
                        // A traffic phrase inside an open request takes priority and is returned
                        // as TMC carrying the matched text; otherwise OPEN carries the remaining
                        // content.
                        String tmc = this.tmcMatcher.match(content);
                        result = tmc.length() > 0
                                ? new AnalysisResult.ActionResult(new AnalyzeResult(VoiceCommand.TMC, tmc, 0, 0.0d, 12, (DefaultConstructorMarker) null))
                                : new AnalysisResult.ActionResult(new AnalyzeResult(VoiceCommand.OPEN, content, 0, 0.0d, 12, (DefaultConstructorMarker) null));
                        break;
                    }
                    case CLOSE:
                        result = new AnalysisResult.ActionResult(new AnalyzeResult(VoiceCommand.CLOSE, content, 0, 0.0d, 12, (DefaultConstructorMarker) null));
                        break;
                    case NEARBY_DESTINATION:
                        // The text is prefixed for a nearby search: content "加油站" becomes
                        // "附近的加油站".
                        result = new AnalysisResult.ConfirmResult(new AnalyzeResult(VoiceCommand.NEARBY_DESTINATION, "附近的" + content, 0, 0.0d, 12, (DefaultConstructorMarker) null), false, true, 2, (DefaultConstructorMarker) null);
                        break;
                    case FM: {
                        // FM with no number is still an action, with frequency 0.0 from the
                        // defaults.
                        if (content.length() == 0) {
                            return new AnalysisResult.ActionResult(new AnalyzeResult(VoiceCommand.FM, null, 0, 0.0d, 14, (DefaultConstructorMarker) null));
                        }
                        // spoken homophones of digits and the decimal point
                        Double frequency = StringsKt.toDoubleOrNull(StringsKt.replace(StringsKt.replace(StringsKt.replace(content, "酒", "9", false), "久", "9", false), "點", ".", false));
                        // Text that still does not parse gives frequency 0.0 instead of failing:
                        // "久8點5" becomes "98.5" and so 98.5, while "九十八" stays unparsed and gives
                        // 0.0.
                        double frequencyValue = frequency != null ? frequency.doubleValue() : 0.0d;
                        // Mask 6 keeps only floatValue, so the text is "" and the int is 0.
                        result = new AnalysisResult.ActionResult(new AnalyzeResult(VoiceCommand.FM, null, 0, frequencyValue, 6, (DefaultConstructorMarker) null));
                        break;
                    }
                    case AM:
                        if (content.length() == 0) {
                            return new AnalysisResult.ActionResult(new AnalyzeResult(VoiceCommand.AM, null, 0, 0.0d, 14, (DefaultConstructorMarker) null));
                        }
                        // Content that is not digits only leaves result null, so analyze goes on
                        // to its confirmation stage.
                        if (AddressTools.ChineseNumerals.INSTANCE.isDigitsOnly(content)) {
                            int channel = 0;
                            try {
                                // A number that parseInt rejects, such as one beyond int range,
                                // leaves channel at 0.
                                channel = Integer.parseInt(content);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Mask 10 keeps only intValue.
                            result = new AnalysisResult.ActionResult(new AnalyzeResult(VoiceCommand.AM, null, channel, 0.0d, 10, (DefaultConstructorMarker) null));
                        }
                        break;
                    case PHONE_CALL:
                        result = new AnalysisResult.ActionResult(new AnalyzeResult(VoiceCommand.PHONE_CALL, content, 0, 0.0d, 12, (DefaultConstructorMarker) null));
                        break;
                    case ALONG_ROUTE:
                        result = new AnalysisResult.ActionResult(new AnalyzeResult(VoiceCommand.ALONG_ROUTE, content, 0, 0.0d, 12, (DefaultConstructorMarker) null));
                        break;
                    case LOCAL_SEARCH:
                        // Local and nearby searches confirm the whole utterance, trigger words
                        // included, not the stripped content. The two cases differ only in the
                        // flags and mask passed to ConfirmResult.
                        result = new AnalysisResult.ConfirmResult(new AnalyzeResult(VoiceCommand.NONE, data, 0, 0.0d, 12, (DefaultConstructorMarker) null), false, false, 6, (DefaultConstructorMarker) null);
                        break;
                    case NEARBY:
                        result = new AnalysisResult.ConfirmResult(new AnalyzeResult(VoiceCommand.NONE, data, 0, 0.0d, 12, (DefaultConstructorMarker) null), true, false, 4, (DefaultConstructorMarker) null);
                        break;
                    default:
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Maps a fixed command phrase to a result that carries no spoken argument. data is used only
     * for the lookup, so nothing said beyond the phrase is kept. Commands not listed here, and a
     * missing table, give null.
     */
    private final AnalyzeResult analyzeCommand(String data) {
        VrCommandInfo vrCommandInfo = this.commandInfo;
        AnalyzeResult result = null;
        if (vrCommandInfo != null) {
            Pair commandPair = vrCommandInfo.checkCommand(data);
            if (commandPair != null) {
                VoiceCommand command = (VoiceCommand) commandPair.getSecond();
                switch (command) {
                    case HOME:
                        result = new AnalyzeResult(VoiceCommand.HOME, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case OFFICE:
                        result = new AnalyzeResult(VoiceCommand.OFFICE, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case NAVI_TO:
                        result = new AnalyzeResult(VoiceCommand.NAVI_TO, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case CANCEL:
                        result = new AnalyzeResult(VoiceCommand.CANCEL, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case STOP_NAVI:
                        result = new AnalyzeResult(VoiceCommand.STOP_NAVI, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case REENTER:
                        result = new AnalyzeResult(VoiceCommand.REENTER, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case PREVIOUS:
                        result = new AnalyzeResult(VoiceCommand.PREVIOUS, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case NEXT:
                        result = new AnalyzeResult(VoiceCommand.NEXT, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case PREFIX_1:
                        // The six ordinal commands become SELECT with a zero-based index: PREFIX_1
                        // gives 0 and PREFIX_6 gives 5. Mask 10 keeps that int.
                        result = new AnalyzeResult(VoiceCommand.SELECT, null, 0, 0.0d, 10, (DefaultConstructorMarker) null);
                        break;
                    case PREFIX_2:
                        result = new AnalyzeResult(VoiceCommand.SELECT, null, 1, 0.0d, 10, (DefaultConstructorMarker) null);
                        break;
                    case PREFIX_3:
                        result = new AnalyzeResult(VoiceCommand.SELECT, null, 2, 0.0d, 10, (DefaultConstructorMarker) null);
                        break;
                    case PREFIX_4:
                        result = new AnalyzeResult(VoiceCommand.SELECT, null, 3, 0.0d, 10, (DefaultConstructorMarker) null);
                        break;
                    case PREFIX_5:
                        result = new AnalyzeResult(VoiceCommand.SELECT, null, 4, 0.0d, 10, (DefaultConstructorMarker) null);
                        break;
                    case PREFIX_6:
                        result = new AnalyzeResult(VoiceCommand.SELECT, null, 5, 0.0d, 10, (DefaultConstructorMarker) null);
                        break;
                    case BACK_TO_SYSTEM:
                        result = new AnalyzeResult(VoiceCommand.BACK_TO_SYSTEM, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case BACK_TO_NAVI:
                        result = new AnalyzeResult(VoiceCommand.BACK_TO_NAVI, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case ADD_WAYPOINT:
                        result = new AnalyzeResult(VoiceCommand.ADD_WAYPOINT, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case REPLACE_DESTINATION:
                        result = new AnalyzeResult(VoiceCommand.REPLACE_DESTINATION, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case EXTEND_DESTINATION:
                        result = new AnalyzeResult(VoiceCommand.EXTEND_DESTINATION, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case ZOOM_IN:
                        result = new AnalyzeResult(VoiceCommand.ZOOM_IN, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case ZOOM_OUT:
                        result = new AnalyzeResult(VoiceCommand.ZOOM_OUT, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case CHANGE_MAP_MODE:
                        result = new AnalyzeResult(VoiceCommand.CHANGE_MAP_MODE, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case UN_MUTE:
                        result = new AnalyzeResult(VoiceCommand.UN_MUTE, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case MUTE:
                        result = new AnalyzeResult(VoiceCommand.MUTE, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case OIL:
                        result = new AnalyzeResult(VoiceCommand.OIL, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case TMC:
                        result = new AnalyzeResult(VoiceCommand.TMC, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case SCAN_LEFT_CHANNEL:
                        result = new AnalyzeResult(VoiceCommand.SCAN_LEFT_CHANNEL, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case SCAN_RIGHT_CHANNEL:
                        result = new AnalyzeResult(VoiceCommand.SCAN_RIGHT_CHANNEL, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case PREVIOUS_CHANNEL:
                        result = new AnalyzeResult(VoiceCommand.PREVIOUS_CHANNEL, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case NEXT_CHANNEL:
                        result = new AnalyzeResult(VoiceCommand.NEXT_CHANNEL, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case WEATHER:
                        result = new AnalyzeResult(VoiceCommand.WEATHER, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case VOLUME_UP:
                        result = new AnalyzeResult(VoiceCommand.VOLUME_UP, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case VOLUME_DOWN:
                        result = new AnalyzeResult(VoiceCommand.VOLUME_DOWN, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case JOKE:
                        result = new AnalyzeResult(VoiceCommand.JOKE, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case PARKING_LOT:
                        // A parking request is rewritten as OPEN with a fixed text, so callers
                        // receive it as an ordinary OPEN command.
                        result = new AnalyzeResult(VoiceCommand.OPEN, "停車推薦", 0, 0.0d, 12, (DefaultConstructorMarker) null);
                        break;
                    case ROAD_CONDITION:
                        result = new AnalyzeResult(VoiceCommand.ROAD_CONDITION, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    case DESTINATION_WEATHER:
                        result = new AnalyzeResult(VoiceCommand.DESTINATION_WEATHER, null, 0, 0.0d, 14, (DefaultConstructorMarker) null);
                        break;
                    default:
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Returns a TMC result carrying the matched traffic text, or null when match returns an empty
     * string.
     */
    private final AnalyzeResult analyzeTmc(String data) {
        String result = this.tmcMatcher.match(data);
        if (result.length() > 0) {
            return new AnalyzeResult(VoiceCommand.TMC, result, 0, 0.0d, 12, (DefaultConstructorMarker) null);
        }
        return null;
    }

    /**
     * Splits road units into at most two names. The first unit and any numeral units directly
     * after it form the first road, and all later units joined form the second:
     * ["中山路","二段","林森路","口"] gives ["中山路二段","林森路口"]. The list must be non-empty because get(0)
     * throws otherwise; parseIntersection checks this first.
     */
    private final ArrayList splitParts(ArrayList list) {
        ArrayList<String> retArray = new ArrayList<>();
        String head = (String) list.get(0);
        String intersectionName = "";
        int i = 1;
        // Index of the last numeral unit absorbed into head; if it stays 0, the second name starts
        // at index 1.
        int versionStartPos = 0;
        int listSize = list.size();
        while (true) {
            if (i < listSize) {
                String itemStr = (String) list.get(i);
                if (!isChineseDigits(itemStr)) {
                    break;
                } else {
                    head = head + list.get(i);
                    versionStartPos = i;
                }
            } else {
                break;
            }
            i++;
        }
        int start = versionStartPos + 1;
        // Units are concatenated with no separator.
        for (int partIndex = start; partIndex < listSize; partIndex++) {
            intersectionName = intersectionName + list.get(partIndex);
        }
        retArray.add(head);
        // A single road with no later units gives a one-element list, which parseIntersection
        // rejects.
        if (intersectionName.length() > 0) {
            retArray.add(intersectionName);
        }
        return retArray;
    }

    /**
     * True when exactly one character is not among 一 to 九, as in "二段" (1 counted, 1 expected) or
     * "段二". "十段" is false because 十 is not listed. Empty text and a lone "一" (1 counted, 0
     * expected) are also false.
     */
    private final boolean isChineseDigits(String text) {
        String[] digits = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};
        int index = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String num = null;
            for (int j = 0; j < digits.length; j++) {
                if (Intrinsics.areEqual(String.valueOf(c), digits[j])) {
                    num = digits[j];
                    break;
                }
            }
            if (num != null) {
                index++;
            }
        }
        return index == text.length() - 1;
    }

    private final void logDebug(String msg) {
        Log.d("mylog", msg);
    }

    /**
     * Only text ending in '口' is treated as an intersection. Empty originalData is not an
     * intersection.
     */
    private final Pair parseIntersection(String originalData) {
        // StringsKt.last would throw on empty text, so the length check must come first.
        if (originalData.length() == 0 || StringsKt.last(originalData) != '口') {
            return null;
        }
        List keywords;
        VrCommandInfo vrCommandInfo = this.commandInfo;
        // The sentences of the navigation action are the words to strip; without a command table,
        // or when "導航到" matches no action, nothing is stripped.
        Pair tmpObj = vrCommandInfo != null ? vrCommandInfo.checkAction("導航到") : null;
        ActionInfo actionInfoSrc = tmpObj != null ? (ActionInfo) tmpObj.getFirst() : null;
        if (actionInfoSrc == null || (keywords = actionInfoSrc.getSentences()) == null) {
            keywords = CollectionsKt.emptyList();
        }
        String cleanData = removeSentences(originalData, keywords);
        ArrayList vars = AddressTools.RoadAddressFormatter.INSTANCE.splitByUnits(cleanData);
        // An empty split gives null so that analyze moves on to the action stage.
        if (vars.isEmpty()) {
            return null;
        }
        ArrayList intersection = splitParts(vars);
        // Two road names are required; a single name also gives null.
        if (!intersection.isEmpty() && intersection.size() >= 2) {
            Object first = intersection.get(0);
            Intrinsics.checkNotNullExpressionValue(first, "intersection[0]");
            Object second = intersection.get(1);
            Intrinsics.checkNotNullExpressionValue(second, "intersection[1]");
            return new Pair(first, second);
        }
        return null;
    }

    /**
     * Deletes every occurrence of each sentence in list order, case-sensitively; an empty list
     * returns data unchanged. Because removals run in sequence, one removal can join text into a
     * match for a later sentence.
     */
    private final String removeSentences(String data, List list) {
        Iterator it = list.iterator();
        String remaining = data;
        while (it.hasNext()) {
            remaining = StringsKt.replace(remaining, (String) it.next(), "", false);
        }
        return remaining;
    }

    /**
     * Reads the whole asset "vr_replace_table" as UTF-8 and decodes it into the replace table. The
     * stream closes even on failure, and any error, checked or not, is rethrown as the same
     * throwable through sneakyThrow, leaving the previous table in place.
     */
    public final void loadReplaceTable(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            AssetManager assetMgr = context.getResources().getAssets();
            try (InputStream vrReplaceTableStream = assetMgr.open("vr_replace_table")) {
                Intrinsics.checkNotNullExpressionValue(vrReplaceTableStream, "assetMgr.open(vrReplaceTable)");
                String vrReplaceTableCtx = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(vrReplaceTableStream, Charsets.UTF_8), 8192));
                this.replaceTable = ReplaceTable.Companion.decode(vrReplaceTableCtx);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses the same loading path for "vr_command.json", which fills the table used by the command,
     * action and intersection stages. It must run before analyze can match any fixed command or
     * action phrase.
     */
    public final void loadCommandInfo(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            AssetManager assetMgr = context.getResources().getAssets();
            try (InputStream vrCommandFileStream = assetMgr.open("vr_command.json")) {
                Intrinsics.checkNotNullExpressionValue(vrCommandFileStream, "assetMgr.open(vrCommandFile)");
                String vrCommandFileCtx = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(vrCommandFileStream, Charsets.UTF_8), 8192));
                this.commandInfo = VrCommandInfo.Companion.decode(vrCommandFileCtx);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stages run in a fixed order and the first hit wins: traffic match, fixed command,
     * intersection, action phrase, then a confirmation request carrying the text (less a leading
     * open keyword such as "導航到"). A phrase the
     * traffic matcher recognizes therefore never reaches the command table.
     */
    public final AnalysisResult analyze(String rawData) {
        Intrinsics.checkNotNullParameter(rawData, "rawData");
        logDebug("[rawData]" + rawData);
        // Every stage sees the rewritten text, while the log line above records the raw input.
        final String text = this.useReplace ? replaceText(rawData) : rawData;
        AnalyzeResult resultTmc = analyzeTmc(text);
        if (resultTmc != null) {
            return new AnalysisResult.ActionResult(resultTmc);
        }
        AnalyzeResult resultCommand = analyzeCommand(text);
        if (resultCommand != null) {
            return new AnalysisResult.ActionResult(resultCommand);
        }
        Pair intersection = parseIntersection(text);
        if (intersection != null) {
            // The two road names are joined with a comma, for example "中山路二段,林森路口".
            String roads = intersection.getFirst() + "," + intersection.getSecond();
            return new AnalysisResult.ActionResult(new AnalyzeResult(VoiceCommand.INTERSECTION, roads, 0, 0.0d, 12, (DefaultConstructorMarker) null));
        }
        // The action stage may itself return a ConfirmResult, which is passed through as is.
        AnalysisResult resultAction = analyzeAction(text);
        if (resultAction != null) {
            return resultAction;
        }
        // "導航到X", "我要去X": the place is searched without the words that ask for it.
        return new AnalysisResult.ConfirmResult(new AnalyzeResult(VoiceCommand.NONE, removeOpenKeyword(text), 0, 0.0d, 12, (DefaultConstructorMarker) null), false, false, 6, (DefaultConstructorMarker) null);
    }

    /**
     * Strips the first keyword, in list order, that begins data and is shorter than it: "帶我去台北"
     * gives "台北", while "帶我去" alone is returned whole so that a bare keyword does not become empty
     * text.
     */
    private final String removeOpenKeyword(String data) {
        for (Object keyword : this.openKeywords) {
            if (data.startsWith((String) keyword) && data.length() > ((String) keyword).length()) {
                return data.substring(((String) keyword).length());
            }
        }
        return data;
    }

    /**
     * With no table loaded, or when the table's replace returns null, data comes back unchanged.
     */
    public final String replaceText(String data) {
        Intrinsics.checkNotNullParameter(data, "data");
        ReplaceTable table = this.replaceTable;
        if (table != null) {
            String newData = table.replace(data);
            if (newData != null) {
                return newData;
            }
        }
        return data;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
