/*
 * A Glide transcoder that returns its input resource unchanged, shared as a single static
 * instance. TranscoderRegistry hands it out when the resource class already fits the requested
 * target type.
 */
package app.transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class UnitTranscoder implements ResourceTranscoder
{
	private static final UnitTranscoder instance = new UnitTranscoder();
	
	/*
     * Returns an instance of {@code UnitTranscoder}.
     */
    public static ResourceTranscoder getInstance() {
        return instance;
    }

	@Override
	public Resource transcode(Resource toTranscode, Options options)
	{
		return toTranscode;
	}

}
