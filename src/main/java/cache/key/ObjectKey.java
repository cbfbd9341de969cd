/*
 * Wraps an object as a key: the digest receives the bytes of its toString text, while equals and
 * hashCode delegate to the wrapped object.
 */
package cache.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import validation.Preconditions;

public final class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(Object obj) {
        this.object = Preconditions.checkNotNull(obj);
    }

    @Override
    public void b(MessageDigest messageDigest) {
        // Two keys whose objects print the same text write identical bytes, even when equals tells
        // them apart.
        messageDigest.update(this.object.toString().getBytes(Key.a));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.object.hashCode();
    }

    public String toString() {
        return "ObjectKey{object=" + this.object + "}";
    }
}
