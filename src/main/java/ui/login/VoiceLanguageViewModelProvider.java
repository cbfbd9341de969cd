/*
 * Passes the class name from VoiceLanguageNames through Dagger's checkNotNullFromProvides, which
 * throws if it is null, and returns it unchanged.
 */
package ui.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * 提供 VoiceLanguageViewModel 實作類別名稱，結果不可為 null。
 */
public abstract class VoiceLanguageViewModelProvider implements Factory {

    public static String resolveImpl() {
        return Preconditions.checkNotNullFromProvides(VoiceLanguageNames.getImplementationClassName());
    }
}
