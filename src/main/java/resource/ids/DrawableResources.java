/*
 * Public static, reassignable int drawable resource ids; VoiceLanguageItemKt reads diverIcon and
 * checkIcon.
 */
package resource.ids;

public abstract class DrawableResources {
    public static int iconFirst = 2131231015;
    public static int iconSecond = 2131231016;
    public static int iconThird = 2131231030;
    public static int iconFourth = 2131231031;
    public static int diverIcon = 2131231221;
    public static int checkIcon = 2131231493;
}
