package kc;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.UnknownFieldException;

/** Stand-in under the minified name of kotlinx.serialization's UnknownFieldException (final there). */
public class g_2 extends SerializationException {
    public g_2(int index) {
        super(new UnknownFieldException(index).getMessage());
    }
}
