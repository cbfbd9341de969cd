/*
 * Reports whether the stored account's identity lists a voice equal to the given TTS model's
 * identifier. A missing account, identity or voice list, or an empty list, gives false. The class
 * is a stateless singleton used through INSTANCE.
 */
package app.util;

import android.content.Context;

import com.tortafen.model.AccountData;
import com.tortafen.model.Identity;
import com.tortafen.model.tts.TtsVoiceModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VoiceChecker {

    public static final VoiceChecker INSTANCE = new VoiceChecker();

    private VoiceChecker() {
    }

    public final boolean hasVoice(Context ctx, TtsVoiceModel ttdModelId) {

        boolean found = false;
        final AccountData accountData = AccountSync.getAccountData(ctx);
        if (accountData != null) {
            final Identity identity = accountData.getIdentity();
            if (identity != null) {
                final List voices = identity.getVoices();
                if (voices != null) {
                    final Iterable iterable = (Iterable) voices;
                    if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {

                        // Scans until an element equals the identifier, comparing null-safely with
                        // Intrinsics.areEqual. Running out returns false; a match ends the loop
                        // and sets found. For example, voices ["a","b"] with identifier "b" match
                        // on the second pass.
                        Iterator<String> iterator = iterable.iterator();

                        do {
                            if (!iterator.hasNext()) {
                                return found;
                            }
                        }
                        while (!Intrinsics.areEqual((String) iterator.next(), ttdModelId.getModelIdentifier_P6KQlYI()));

                        found = true;
                    }
                }
            }
        }


        return found;
    }
}
