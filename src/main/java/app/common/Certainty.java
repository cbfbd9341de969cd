/*
 * Four-valued scale: ALWAYS, UNKNOWN, MAYBE and NEVER constants.
 */
package app.common;

public enum Certainty {
    ALWAYS,
    UNKNOWN,
    MAYBE,
    NEVER
}
