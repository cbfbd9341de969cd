/*
 * Glide resource base that wraps one non-null object.
 */
package app.image.resource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public abstract class SimpleResource implements Resource {
    protected final Object data;

    public SimpleResource(Object obj) {
        // A null argument fails here, so get never returns null.
        this.data = Preconditions.checkNotNull(obj);
    }

    @Override
    public void recycle() {}

    @Override
    public Class getResourceClass() {
        return this.data.getClass();
    }

    @Override
    public final Object get() {
        return this.data;
    }

    @Override
    public final int getSize() {
        return 1;
    }
}
