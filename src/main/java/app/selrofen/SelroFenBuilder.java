/*
 * Turns a hint status into a SelroFenResult that carries a title, a summary, the text to speak and
 * an optional recorded wave type, with all strings read from the app resources. Most cases depend
 * on the shared SelroFenState.displayEnabled flag. When the flag is set, the speech is empty and a
 * recorded wave is chosen. When it is clear, the wave is dropped and text is spoken. The static
 * overload turns bits of a mask into default arguments and then calls the instance method.
 */
package app.selrofen;

import android.content.Context;

import com.tortafen.model.tts.SndRecordedWaveType;
import com.tortafen.model.vr.SelroFenResult;

import app.res.R;

import kotlin.jvm.internal.Intrinsics;

public final class SelroFenBuilder {
    /**
     * This is the only instance, and the builder keeps no fields of its own. Each result depends
     * only on the arguments, the resources and displayEnabled.
     */
    public static final SelroFenBuilder INSTANCE = new SelroFenBuilder();

    private SelroFenBuilder() {}

    // A recorded wave is only used while displayEnabled is set; otherwise the hint is spoken as text.
    private SndRecordedWaveType filterWaveType(SndRecordedWaveType type) {
        return SelroFenState.displayEnabled ? type : null;
    }

    /**
     * All four reference parameters are checked for null up front. This holds even though name is
     * read only in the error-code case, and address only in the address-not-found and error-code
     * cases.
     */
    public SelroFenResult buildHintResult(Context context, TtsHintStatus type,
            boolean isTwice, String name, String address) {
        String title;
        String summary;
        String speech;
        // It starts as null so that the default branch, which never assigns it, returns no wave.
        SndRecordedWaveType waveType = null;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(address, "address");

        switch (type) {
        case TTS_HINT_STATUS_TIME_OUT:
        case TTS_HINT_STATUS_TIME_OUT_LEAVE:
            title = context.getString(R.string.vr_tts_hint_voice_null);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.vr_tts_hint_voice_null)");
            // With isTwice true and displayEnabled set, the result is the voice-null title, the
            // bye summary, an empty speech and NO_VOICE_INPUT_TWICE. With the flag clear, the
            // speech equals the bye summary and the wave is null.
            if (isTwice) {
                summary = context.getString(R.string.vr_tts_hint_voice_null_bye);
                Intrinsics.checkNotNullExpressionValue(summary, "context.getString(R.stri…_tts_hint_voice_null_bye)");
                speech = SelroFenState.displayEnabled ? "" : summary;
                waveType = filterWaveType(SndRecordedWaveType.NO_VOICE_INPUT_TWICE);
            } else {
                summary = context.getString(R.string.vr_tts_hint_voice_null_speak_again);
                Intrinsics.checkNotNullExpressionValue(summary, "context.getString(R.stri…t_voice_null_speak_again)");
                speech = SelroFenState.displayEnabled ? "" : summary;
                waveType = filterWaveType(SndRecordedWaveType.NO_VOICE_INPUT);
            }
            break;

        case TTS_HINT_STATUS_RECO_NO_RESULT:
            title = context.getString(R.string.vr_tts_hint_voice_recong_no_result);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri…t_voice_recong_no_result)");
            summary = context.getString(R.string.vr_tts_hint_voice_recong_no_result2);
            Intrinsics.checkNotNullExpressionValue(summary, "context.getString(R.stri…_voice_recong_no_result2)");
            // The speech reads the same resource id as summary again instead of reusing the
            // summary variable, so the spoken text matches the summary.
            speech = SelroFenState.displayEnabled ? ""
                    : context.getString(R.string.vr_tts_hint_voice_recong_no_result2);
            waveType = filterWaveType(SndRecordedWaveType.NO_RESULT);
            break;

        case TTS_HINT_STATUS_ADDRESS_INVAILD:
            title = context.getString(R.string.vr_tts_hint_voice_addr_not_found);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri…int_voice_addr_not_found)");
            // The caller's address is the format argument of the summary string. An empty address,
            // such as the one the static overload supplies for bit 16, leaves that slot blank.
            summary = context.getString(R.string.vr_tts_hint_voice_addr_not_found2, address);
            Intrinsics.checkNotNullExpressionValue(summary, "context.getString(R.stri…addr_not_found2, address)");
            speech = SelroFenState.displayEnabled ? "" : summary;
            waveType = filterWaveType(SndRecordedWaveType.CANNOT_LOCATE_ADDRESS);
            break;

        case TTS_HINT_STATUS_ROUTING_FAILED:
            title = context.getString(R.string.vr_tts_hint_voice_routing_failed);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri…int_voice_routing_failed)");
            summary = context.getString(R.string.vr_tts_hint_voice_routing_failed2);
            Intrinsics.checkNotNullExpressionValue(summary, "context.getString(R.stri…nt_voice_routing_failed2)");
            // The speech here uses the title resource, not the summary one, so with displayEnabled
            // clear the spoken text matches the title.
            speech = SelroFenState.displayEnabled ? ""
                    : context.getString(R.string.vr_tts_hint_voice_routing_failed);
            waveType = filterWaveType(SndRecordedWaveType.ROUTE_PLAN_FAIL);
            break;

        // The title and summary are the caller's name and address as given. The speech is set
        // whether or not displayEnabled is set, while the wave is still filtered, so with the flag
        // set both the wave and the text are returned.
        case TTS_HINT_ROUTING_FAIL_SHOW_ERROR_CODE:
            title = name;
            summary = address;
            speech = context.getString(R.string.vr_tts_hint_voice_routing_failed);
            Intrinsics.checkNotNullExpressionValue(speech, "context.getString(R.stri…int_voice_routing_failed)");
            waveType = filterWaveType(SndRecordedWaveType.ROUTE_PLAN_FAIL);
            break;

        case TTS_HINT_STATUS_TARGET_EXIST:
            title = context.getString(R.string.vr_tts_hint_voice_target_exist);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri…_hint_voice_target_exist)");
            summary = context.getString(R.string.vr_tts_hint_voice_target_exist2);
            Intrinsics.checkNotNullExpressionValue(summary, "context.getString(R.stri…hint_voice_target_exist2)");
            speech = SelroFenState.displayEnabled ? ""
                    : context.getString(R.string.vr_tts_hint_voice_target_exist2);
            waveType = filterWaveType(SndRecordedWaveType.ALREADY_EXIST);
            break;

        case TTS_HINT_STATUS_NO_MORE_ITEM:
            title = context.getString(R.string.vr_tts_hint_voice_no_more_item);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri…_hint_voice_no_more_item)");
            summary = context.getString(R.string.vr_tts_hint_voice_no_more_item2);
            Intrinsics.checkNotNullExpressionValue(summary, "context.getString(R.stri…hint_voice_no_more_item2)");
            // As in the routing-failed case, the speech comes from the title resource rather than
            // the summary one.
            speech = SelroFenState.displayEnabled ? ""
                    : context.getString(R.string.vr_tts_hint_voice_no_more_item);
            waveType = filterWaveType(SndRecordedWaveType.NO_NEXT_ENTRY);
            break;

        case TTS_HINT_STATUS_SHOW_ME_HELP:
            title = context.getString(R.string.vr_txt_msg_help_title);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.vr_txt_msg_help_title)");
            summary = context.getString(R.string.vr_txt_msg_help);
            Intrinsics.checkNotNullExpressionValue(summary, "context.getString(R.string.vr_txt_msg_help)");
            speech = SelroFenState.displayEnabled ? ""
                    : context.getString(R.string.vr_txt_msg_help);
            // Passing null yields a null wave whichever way displayEnabled stands, so only text is
            // available for the help hint.
            waveType = filterWaveType(null);
            break;

        case TTS_HINT_STATUS_ADDR_NOT_COMPLEX:
            title = context.getString(R.string.vr_tts_hint_voice_addr_not_complex);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri…t_voice_addr_not_complex)");
            summary = context.getString(R.string.vr_tts_hint_voice_addr_not_complex2);
            Intrinsics.checkNotNullExpressionValue(summary, "context.getString(R.stri…_voice_addr_not_complex2)");
            // From this case through the home and office cases, the speech is not gated by
            // displayEnabled, so text is returned even when a wave is also chosen.
            speech = context.getString(R.string.vr_tts_hint_voice_addr_not_complex);
            waveType = filterWaveType(SndRecordedWaveType.NO_SEARCH_ADDRESS);
            break;

        case TTS_HINT_STATUS_HOME_NOT_SET:
            title = context.getString(R.string.vr_tts_hint_voice_home_not_set);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri…_hint_voice_home_not_set)");
            summary = context.getString(R.string.vr_tts_hint_voice_home_not_set2);
            Intrinsics.checkNotNullExpressionValue(summary, "context.getString(R.stri…hint_voice_home_not_set2)");
            speech = context.getString(R.string.vr_tts_hint_voice_home_not_set);
            waveType = filterWaveType(SndRecordedWaveType.NO_HOME);
            break;

        case TTS_HINT_STATUS_OFFICE_NOT_SET:
            title = context.getString(R.string.vr_tts_hint_voice_office_not_set);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri…int_voice_office_not_set)");
            summary = context.getString(R.string.vr_tts_hint_voice_office_not_set2);
            Intrinsics.checkNotNullExpressionValue(summary, "context.getString(R.stri…nt_voice_office_not_set2)");
            speech = context.getString(R.string.vr_tts_hint_voice_office_not_set);
            waveType = filterWaveType(SndRecordedWaveType.NO_OFFICE);
            break;

        case TTS_HINT_STATUS_HAPPY_NEW_YEAR:
            title = context.getString(R.string.vr_tts_hint_voice_holiday_new_year);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri…t_voice_holiday_new_year)");
            summary = context.getString(R.string.vr_tts_hint_voice_holiday_new_year2);
            Intrinsics.checkNotNullExpressionValue(summary, "context.getString(R.stri…_voice_holiday_new_year2)");
            // The speech uses the second string, the same one as the summary, and the wave is
            // always null.
            speech = context.getString(R.string.vr_tts_hint_voice_holiday_new_year2);
            waveType = filterWaveType(null);
            break;

        // Any other status gets empty title, summary and speech, and waveType keeps its initial
        // null.
        default:
            title = "";
            summary = "";
            speech = "";
            break;
        }

        return new SelroFenResult(title, summary, speech, waveType);
    }

    /**
     * Bits 4, 8 and 16 of mask replace isTwice, name and address with false, "" and "". For
     * example, mask 24 empties both name and address but keeps isTwice as given, while mask 0
     * passes everything through unchanged.
     */
    public static SelroFenResult buildHintResult(SelroFenBuilder instance,
            Context context, TtsHintStatus type, boolean isTwice,
            String name, String address, int mask, Object tag) {
        return instance.buildHintResult(context, type,
                (mask & 4) != 0 ? false : isTwice,
                (mask & 8) != 0 ? "" : name,
                (mask & 16) != 0 ? "" : address);
    }
}
