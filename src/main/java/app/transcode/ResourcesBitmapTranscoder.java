/*
 * A Glide transcoder that wraps a Bitmap resource as a BitmapDrawable resource for the given
 * Resources. It uses LazyBitmapDrawableResource, which builds the drawable only when it is
 * requested and keeps the bitmap resource for recycling.
 */
package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.Preconditions;

public class ResourcesBitmapTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable>
{
	private final Resources resources;

	public ResourcesBitmapTranscoder(Resources resources)
	{
		// A null Resources fails here at construction time, instead of later during transcode.
		this.resources = Preconditions.checkNotNull(resources);
	}
	
	@Override
	public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options)
	{
		return LazyBitmapDrawableResource.obtain(resources, toTranscode);
	}
}
