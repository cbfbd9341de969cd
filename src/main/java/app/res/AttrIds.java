/*
 * Holds three theme attribute ids from R in reassignable static fields.
 */
package app.res;

public abstract class AttrIds {

    public static int attrPrimary = R.attr.attrPrimary;
    public static int attrSecondary = R.attr.attrSecondary;
    public static int attrTertiary = R.attr.attrTertiary;


}
