package resources;

// Resource ids, each the value of the R field of its name.
public final class AppIds {
    public static final int voiceLanguageContent = resources.R.id.voiceLanguageContent;
}
