/*
 * Static helpers that read, compare and set an activity's title as a string. The append methods
 * put text after the current title, but drop a title equal to a default resource string unless
 * showAnyOne is set; which default is compared depends on the method and, for the filtered
 * variant, on isStreetFind.
 */
package app.search;

import app.base.BaseActivity;

import app.res.ResourceIds4;

public abstract class TitleHelper {

    public static void appendTitle(BaseActivity activity, CharSequence text, boolean showAnyOne) {

        String title = getTitle(activity);
        final boolean IS_DEFAULT_TITLE = title.equals(activity.getString(ResourceIds4.defaultTitle));

        // Example: title equal to defaultTitle, showAnyOne false and text K give the title K; with
        // showAnyOne true it becomes the default followed by K.
        if (IS_DEFAULT_TITLE && !showAnyOne) {
            title = "";
        }

        activity.setTitle(title + text);
    }

    public static void appendTitleFiltered(BaseActivity activity, CharSequence text,
            boolean isStreetFind, boolean showAnyOne) {

        String title = getTitleOrEmpty(activity, isStreetFind, showAnyOne);
        activity.setTitle(title + text);
    }

    public static void removeLastChar(BaseActivity activity) {

        String title = getTitle(activity);

        // The empty check keeps substring from getting an end index of -1; one UTF-16 char is
        // dropped.
        if (!title.isEmpty()) {
            activity.setTitle(title.substring(0, title.length() - 1));
        }
    }

    public static void clearTitle(BaseActivity activity) {
        activity.setTitle("");
    }

    private static String getTitleForFlag(BaseActivity activity, boolean isStreetFind) {

        // isStreetFind true selects oldDefaultTitle, false selects newDefaultTitle.
        return activity.getString(isStreetFind ? ResourceIds4.oldDefaultTitle : ResourceIds4.newDefaultTitle);
    }

    public static String getTitle(BaseActivity activity) {
        // String.valueOf turns a null title into the text null, so callers get a non-null string.
        return String.valueOf(activity.getTitle());
    }

    private static String getTitleOrEmpty(BaseActivity activity, boolean isStreetFind, boolean showAnyOne) {

        final String TITLE = getTitle(activity);
        final String FLAG_TITLE = getTitleForFlag(activity, isStreetFind);

        final boolean SAME = TITLE.equals(FLAG_TITLE);

        if (SAME && !showAnyOne) {
            return "";
        } else {
            return TITLE;
        }
    }

    public static boolean isDefaultTitle(BaseActivity activity) {

        final String TITLE = getTitle(activity);
        final String DEFAULT = activity.getString(ResourceIds4.defaultTitle);

        try {
            return TITLE.equals(DEFAULT);

        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }

    }

    public static boolean isTitleFlag(BaseActivity activity, boolean isStreetFind) {

        final String TITLE = getTitle(activity);
        final String FLAG_TITLE = getTitleForFlag(activity, isStreetFind);

        try {

            return TITLE.equals(FLAG_TITLE);

        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }

    }

    public static void setTitleText(BaseActivity activity, String text) {
        activity.setTitle(text);
    }

    public static void setTitleFromFlag(BaseActivity activity, boolean isStreetFind) {

        String flag = getTitleForFlag(activity, isStreetFind);

        setTitleText(activity, flag);
    }

}
