/*
 * Rewrites text by applying each entry of a fixed replacement table in turn, for example turning
 * "7-ELEVEN" into "SEVEN ELEVEN".
 */
package app.speech;

import kotlin.TuplesKt;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class TextNormalizer {

    public static final Replacer Companion = new Replacer(null);

    private static final Map replacements = MapsKt.mapOf(TuplesKt.to("7-ELEVEN", "SEVEN ELEVEN"));

    public static final class Replacer {

        private Replacer() {
        }

        public final String replace(String input) {
            Intrinsics.checkNotNullParameter(input, "input");
            String result = input;
            // Replacements run in the map's iteration order, each on the previous output, so a
            // later key can match text produced by an earlier one.
            for (Object item : getReplacements().entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                // Passing false makes matching case-sensitive, so "7-eleven" is left unchanged.
                result = StringsKt.replace(result, (String) entry.getKey(), (String) entry.getValue(), false);
            }
            return result;
        }

        public Replacer(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Map getReplacements() {
        return replacements;
    }
}
