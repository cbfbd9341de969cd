/*
 * A Glide transcoder that returns the encoded GIF data behind a GifDrawable as a byte array. The
 * bytes are read from the drawable's buffer through ByteBufferUtil.toBytes, and the input resource
 * is not recycled here.
 */
package app.transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

public class GifDrawableTranscoder implements ResourceTranscoder<GifDrawable, byte[]>
{

	@Override
	public Resource<byte[]> transcode(Resource<GifDrawable> toTranscode, Options options)
	{
		GifDrawable gifDrawable=toTranscode.get();
		ByteBuffer buffer=gifDrawable.getBuffer();
		byte[] bytes=ByteBufferUtil.toBytes(buffer);
		return new BytesResource(bytes);
	}
}
