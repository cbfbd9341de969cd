/*
 * Stores option values keyed by Option objects and serves as a Glide Key, so equality and hash
 * code depend only on the stored map.
 */
package app.request;

import androidx.collection.a_2;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;

import java.security.MessageDigest;

import app.collection.ValueArrayMap;

/**
 * A set of option values.
 */
public final class RequestOptions implements Key {

    private static void updateEntry(Option option, Object value, MessageDigest messageDigest) {
        option.g(value, messageDigest);
    }

    private final a_2 values = new ValueArrayMap();

    @Override
    public void b(MessageDigest messageDigest) {
        // Runs once per map index. It casts what k returns to an Option and hands it, the object o
        // gives for the same index, and the digest to updateEntry.
        for (int i = 0; i < this.values.size(); i++) {
            updateEntry((Option) this.values.k(i), this.values.o(i), messageDigest);
        }
    }

    public Object getValue(Option option) {
        if (values.containsKey(option)) {
            return values.get(option);
        }
        // Falls back to the option's default value
        return option.c();
    }

    public void putAll(RequestOptions options) {
        values.l(options.values);
    }

    /**
     * Returns this so calls can be chained, for example setValue(first, x).setValue(second, y).
     */
    public RequestOptions setValue(Option option, Object value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Only another RequestOptions can be equal; any other type, or null, gives false.
        if (o instanceof RequestOptions) {
            RequestOptions other = (RequestOptions) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
