/*
 * A Glide transcoder from Drawable to bytes that dispatches on the drawable's runtime type. A
 * bitmap drawable has its bitmap wrapped in a pool-backed resource and passed to the bitmap
 * transcoder. A GIF drawable's resource is recast and passed to the GIF transcoder. The pool and
 * both delegates come from the constructor, which fits pairing this class with
 * BitmapCompressTranscoder and GifDrawableTranscoder.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class DrawableTranscoder implements ResourceTranscoder<Drawable, byte[]> 
{
	private final BitmapPool bitmapPool;
	private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;
	
	public DrawableTranscoder(BitmapPool bitmapPool, ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder, ResourceTranscoder<GifDrawable, byte[]> gifTranscoder)
	{
		this.bitmapPool = bitmapPool;
		this.bitmapTranscoder = bitmapTranscoder;
		this.gifTranscoder = gifTranscoder;
	}
	
	//Hands the same resource on under the GifDrawable type
    private static Resource<GifDrawable> unwrap(Resource<Drawable> resource)
    {
        // The unchecked cast holds only because transcode checks instanceof GifDrawable before
        // calling.
        return (Resource<GifDrawable>) (Resource<?>) resource;
    }
	
	@Override
	public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) 
	{
		Drawable drawable = toTranscode.get();
		Resource<byte[]> result = null;
		if(drawable instanceof BitmapDrawable)
		{
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			// The bitmap is wrapped with bitmapPool, so a delegate that recycles its input, as
			// BitmapCompressTranscoder does, returns the bitmap to that pool.
			Resource<Bitmap> bitmapResource = BitmapResource.obtain(bitmap, bitmapPool);
			result = bitmapTranscoder.transcode(bitmapResource, options);
		} 
		else if(drawable instanceof GifDrawable)
		{
            result = gifTranscoder.transcode(unwrap(toTranscode), options);
        }
        // Any drawable that is neither a BitmapDrawable nor a GifDrawable yields null.
        return result;
	}
}
