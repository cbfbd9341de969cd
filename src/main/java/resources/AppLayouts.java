package resources;

// Resource ids, each the value of the R field of its name.
public final class AppLayouts {
    public static final int prefSettingVoiceLanguage = resources.R.layout.pref_setting_voice_language;
}
