/*
 * Holds three public static int values that any code can read or reassign.
 */
package app.util;

public abstract class ConstantValues {
    public static int codeA = 8;
    public static int codeB = 9;
    public static int codeC = 45;
}
