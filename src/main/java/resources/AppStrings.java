package resources;

// Resource ids, each the value of the R field of its name.
public final class AppStrings {
    public static final int voiceLanguageTitle = resources.R.string.voiceLanguageTitle;
}
