package b5;

/** Stand-in under a minified name for the recorder's audio level calculator; the code only makes one. */
public final class a_2 {
}
