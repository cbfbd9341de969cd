/*
 * Holds a single reassignable static string resource id.
 */
package strings;

public abstract class StringIds {
    public static int primaryString = 0x7f130060;
}
