/*
 * A Glide transcoder that turns a decoded Bitmap into encoded image bytes, as JPEG at quality 100
 * unless another format and quality are given. transcode compresses the bitmap into memory,
 * recycles the incoming bitmap resource and returns the bytes as a new resource.
 */
package app.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

public class BitmapCompressTranscoder implements ResourceTranscoder<Bitmap, byte[]>
{
	private final Bitmap.CompressFormat compressFormat;
	/**
	 * Passed straight to Bitmap.compress, which expects 0 to 100 and ignores the value for
	 * lossless formats such as PNG.
	 */
	private final int quality;
	
	public BitmapCompressTranscoder()
	{
		this(Bitmap.CompressFormat.JPEG, 100);
	}

	public BitmapCompressTranscoder(Bitmap.CompressFormat compressFormat, int quality)
	{
		this.compressFormat = compressFormat;
		this.quality = quality;
	}
	
	@Override
	public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Bitmap bitmap = toTranscode.get();
		bitmap.compress(compressFormat, quality, bos);
		byte[] bitmap_bytes = bos.toByteArray();
		// The input is recycled after the bytes are taken, so the caller must not use the bitmap
		// afterwards. For a BitmapResource, recycling hands the bitmap back to its pool.
		toTranscode.recycle();
		return new BytesResource(bitmap_bytes);
	}	
}
