/*
 * Supplies a fixed, fully qualified class name string, and every call returns the same value.
 */
package ui.login;

/**
 * VoiceLanguageViewModel 的實作類別名稱。
 */
public abstract class VoiceLanguageNames {
    public static String getImplementationClassName() {
        return "com.tortafen.ui.settings.viewmodel.PrefSettingVoiceLanguageViewModelImpl";
    }
}
