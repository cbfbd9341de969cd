/*
 * Holds a single public static, reassignable int resource id.
 */
package resource.ids;

public abstract class ResourceValues {
    public static int resourceId = 2131099694;
}
